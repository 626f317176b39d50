/*
 * Holds the drawing, color, mirror and notice options as one value object. The constructor fills
 * it in full, and plain getters and setters read or change it afterwards. Most options are private
 * fields, but the pattern value, the wild walk and playback values and the startup count are
 * public fields. The color random smoothness is static, so each new instance overwrites the one
 * value that all instances share.
 */
package com.zenbevo.trippingfest;

public class TrippingFestSettings
{
	/** Single color value. */
	private int	colorSingle;

	/** Smallest color value. */
	private int	colorMin;

	/** Largest color value. */
	private int	colorMax;

	/** Background color. */
	private int	colorBackground;

	private int	colorStart;

	private int	colorEnd;

	private int gradientSmoothness;

	/**
	 * Static and public, so it is shared by every instance: the most recently built settings
	 * object decides it, and any code can change it directly.
	 */
	public static int colorRandomSmoothness;

	private boolean gradientFade;

	/**
	 * Public, yet it also has a getter and setter; direct writes and setter calls change the same
	 * field, so each route sees the other's value.
	 */
	public int currentPatternOrd;

	/**
	 * Like the pattern value, these int settings keep whatever int the caller passes, and nothing
	 * in this class ties them to a range.
	 */
	private int currentDrawingModeOrd;

	private int	currentLineCapOrd;

	private int	currentColorMixOrd;

	private int currentFilterOrd;

	private int currentColorMenuOrd;

	private int	currentPatternDetailOrd;

	private int	currentColorSpaceOrd;

	/**
	 * The mirror flags are separate booleans, and nothing here stops several of them from being
	 * true at once.
	 */
	private boolean mirrorSameColorForAll;

	private boolean mirrorRegular;

	private boolean mirrorHorizontal;

	private boolean mirrorVertical;

	private boolean mirrorDiagonal;

	private boolean mirrorPolar;

	private boolean mirrorPolarCentered;

	private boolean transparencyEnable;

	private int mirrorPolarCount;

	private int transparencyValue;

	private int alpha;

	private int brushWidth;

	private boolean warn3G;

	private boolean samsungWarningLiteUpgrade;

	private boolean bannerAlreadyShown;

	/**
	 * Takes every stored setting except startupCount. The last argument goes to the static
	 * colorRandomSmoothness rather than to an instance field, so it changes the value seen through
	 * all instances.
	 */
	public TrippingFestSettings
	(
		int colorSingle,
		int colorMin,
		int colorMax,
		int colorBackground,
		int colorStart,
		int colorEnd,
		int gradientSmoothness,
		boolean gradientFade,
		int currentPatternOrd,
		int currentDrawingModeOrd,
		int currentLineCapOrd,
		int currentColorMixOrd,
		int currentFilterOrd,
		int currentColorMenuOrd,
		int currentPatternDetailOrd,
		int currentColorSpaceOrd,
		boolean mirrorSameColorForAll,
		boolean mirrorRegular,
		boolean mirrorHorizontal,
		boolean mirrorVertical,
		boolean mirrorDiagonal,
		boolean mirrorPolar,
		boolean mirrorPolarCentered,
		boolean transparencyEnable,
		int mirrorPolarCount, int transparencyValue, int alpha, int brushWidth,
		boolean warn3G,
		boolean samsungWarningLiteUpgrade,
		boolean bannerAlreadyShown,
		int wildWalkTempo,
		int wildWalkWildness,
		int playbackTempo,
		int colorSmoothness
	)
	{
		// Fields are assigned in the same order as the parameters. Many neighbouring parameters
		// share a type, so two swapped arguments still compile and land in the wrong fields.
		this.colorSingle = colorSingle;
		this.colorMin = colorMin;
		this.colorMax = colorMax;
		this.colorBackground = colorBackground;
		this.colorStart = colorStart;
		this.colorEnd = colorEnd;
		this.gradientSmoothness = gradientSmoothness;
		this.gradientFade = gradientFade;
		this.currentPatternOrd = currentPatternOrd;
		this.currentDrawingModeOrd = currentDrawingModeOrd;
		this.currentLineCapOrd = currentLineCapOrd;
		this.currentColorMixOrd = currentColorMixOrd;
		this.currentFilterOrd = currentFilterOrd;
		this.currentColorMenuOrd = currentColorMenuOrd;
		this.currentPatternDetailOrd = currentPatternDetailOrd;
		this.currentColorSpaceOrd = currentColorSpaceOrd;
		this.mirrorSameColorForAll = mirrorSameColorForAll;
		this.mirrorRegular = mirrorRegular;
		this.mirrorHorizontal = mirrorHorizontal;
		this.mirrorVertical = mirrorVertical;
		this.mirrorDiagonal = mirrorDiagonal;
		this.mirrorPolar = mirrorPolar;
		this.mirrorPolarCentered = mirrorPolarCentered;
		this.transparencyEnable = transparencyEnable;
		this.mirrorPolarCount = mirrorPolarCount;
		this.transparencyValue = transparencyValue;
		this.alpha = alpha;
		this.brushWidth = brushWidth;
		this.warn3G = warn3G;
		this.samsungWarningLiteUpgrade = samsungWarningLiteUpgrade;
		this.bannerAlreadyShown = bannerAlreadyShown;
		// These three public fields are declared near the end of the class but are set here like
		// the private ones.
		this.wildWalkTempo = wildWalkTempo;
		this.wildWalkWildness = wildWalkWildness;
		this.playbackTempo = playbackTempo;

		// Static assignment: building a second settings object replaces the value that was set
		// when the first one was built.
		colorRandomSmoothness = colorSmoothness;
	}

	/**
	 * Each getter and setter below reads or writes one field directly. Setters store the value
	 * unchanged, so any range the rest of the program relies on has to be kept by the caller.
	 */
	public int getColorSingle()
	{
		return colorSingle;
	}

	public void setColorSingle(int colorSingle)
	{
		this.colorSingle = colorSingle;
	}

	public int getColorMin()
	{
		return colorMin;
	}

	public void setColorMin(int colorMin)
	{
		this.colorMin = colorMin;
	}

	public int getColorMax()
	{
		return colorMax;
	}

	public void setColorMax(int colorMax)
	{
		this.colorMax = colorMax;
	}

	public int getColorBackground()
	{
		return colorBackground;
	}

	public void setColorBackground(int colorBackground)
	{
		this.colorBackground = colorBackground;
	}

	public int getColorStart()
	{
		return colorStart;
	}

	public void setColorStart(int colorStart)
	{
		this.colorStart = colorStart;
	}

	public int getColorEnd()
	{
		return colorEnd;
	}

	public void setColorEnd(int colorEnd)
	{
		this.colorEnd = colorEnd;
	}

	public int getGradientSmoothness()
	{
		return gradientSmoothness;
	}

	public void setGradientSmoothness(int gradientSmoothness)
	{
		this.gradientSmoothness = gradientSmoothness;
	}

	public boolean isGradientFade()
	{
		return gradientFade;
	}

	public void setGradientFade(boolean gradientFade)
	{
		this.gradientFade = gradientFade;
	}

	/**
	 * Returns the same public field that other code may also write directly, so the result
	 * reflects those writes too.
	 */
	public int getCurrentPatternOrd()
	{
		return currentPatternOrd;
	}

	public void setCurrentPatternOrd(int currentPatternOrd)
	{
		this.currentPatternOrd = currentPatternOrd;
	}

	public int getCurrentDrawingModeOrd()
	{
		return currentDrawingModeOrd;
	}

	public void setCurrentDrawingModeOrd(int currentDrawingModeOrd)
	{
		this.currentDrawingModeOrd = currentDrawingModeOrd;
	}

	public int getCurrentLineCapOrd()
	{
		return currentLineCapOrd;
	}

	public void setCurrentLineCapOrd(int currentLineCapOrd)
	{
		this.currentLineCapOrd = currentLineCapOrd;
	}

	public int getCurrentColorMixOrd()
	{
		return currentColorMixOrd;
	}

	public void setCurrentColorMixOrd(int currentColorMixOrd)
	{
		this.currentColorMixOrd = currentColorMixOrd;
	}

	public int getCurrentFilterOrd()
	{
		return currentFilterOrd;
	}

	public void setCurrentFilterOrd(int currentFilterOrd)
	{
		this.currentFilterOrd = currentFilterOrd;
	}

	public int getCurrentColorMenuOrd()
	{
		return currentColorMenuOrd;
	}

	public void setCurrentColorMenuOrd(int currentColorMenuOrd)
	{
		this.currentColorMenuOrd = currentColorMenuOrd;
	}

	public int getCurrentPatternDetailOrd()
	{
		return currentPatternDetailOrd;
	}

	public void setCurrentPatternDetailOrd(int currentPatternDetailOrd)
	{
		this.currentPatternDetailOrd = currentPatternDetailOrd;
	}

	public int getCurrentColorSpaceOrd()
	{
		return currentColorSpaceOrd;
	}

	public void setCurrentColorSpaceOrd(int currentColorSpaceOrd)
	{
		this.currentColorSpaceOrd = currentColorSpaceOrd;
	}

	public boolean isMirrorSameColorForAll()
	{
		return mirrorSameColorForAll;
	}

	public void setMirrorSameColorForAll(boolean mirrorSameColorForAll)
	{
		this.mirrorSameColorForAll = mirrorSameColorForAll;
	}

	public boolean isMirrorRegular()
	{
		return mirrorRegular;
	}

	public void setMirrorRegular(boolean mirrorRegular)
	{
		this.mirrorRegular = mirrorRegular;
	}

	public boolean isMirrorHorizontal()
	{
		return mirrorHorizontal;
	}

	public void setMirrorHorizontal(boolean mirrorHorizontal)
	{
		this.mirrorHorizontal = mirrorHorizontal;
	}

	public boolean isMirrorVertical()
	{
		return mirrorVertical;
	}

	public void setMirrorVertical(boolean mirrorVertical)
	{
		this.mirrorVertical = mirrorVertical;
	}

	public boolean isMirrorDiagonal()
	{
		return mirrorDiagonal;
	}

	public void setMirrorDiagonal(boolean mirrorDiagonal)
	{
		this.mirrorDiagonal = mirrorDiagonal;
	}

	public boolean isMirrorPolar()
	{
		return mirrorPolar;
	}

	public void setMirrorPolar(boolean mirrorPolar)
	{
		this.mirrorPolar = mirrorPolar;
	}

	public boolean isMirrorPolarCentered()
	{
		return mirrorPolarCentered;
	}

	public void setMirrorPolarCentered(boolean mirrorPolarCentered)
	{
		this.mirrorPolarCentered = mirrorPolarCentered;
	}

	public boolean isTransparencyEnable()
	{
		return transparencyEnable;
	}

	public void setTransparencyEnable(boolean transparencyEnable)
	{
		this.transparencyEnable = transparencyEnable;
	}

	public int getMirrorPolarCount()
	{
		return mirrorPolarCount;
	}

	public void setMirrorPolarCount(int mirrorPolarCount)
	{
		this.mirrorPolarCount = mirrorPolarCount;
	}

	/**
	 * The transparency value, alpha and transparency enable flag are stored separately; changing
	 * one leaves the others as they were.
	 */
	public int getTransparencyValue()
	{
		return transparencyValue;
	}

	public void setTransparencyValue(int transparencyValue)
	{
		this.transparencyValue = transparencyValue;
	}

	public int getAlpha()
	{
		return alpha;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	public int getBrushWidth()
	{
		return brushWidth;
	}

	public void setBrushWidth(int bw)
	{
		this.brushWidth = bw;
	}

	public boolean isWarn3G()
	{
		return warn3G;
	}

	public void setWarn3G(boolean warn3g)
	{
		this.warn3G = warn3g;
	}

	public boolean isSamsungWarningLiteUpgrade()
	{
		return samsungWarningLiteUpgrade;
	}

	public void setSamsungWarningLiteUpgrade(boolean n)
	{
		this.samsungWarningLiteUpgrade = n;
	}

	public boolean isBannerAlreadyShown()
	{
		return bannerAlreadyShown;
	}

	public void setBannerAlreadyShown(boolean n)
	{
		this.bannerAlreadyShown = n;
	}

	/** Wild walk tempo. */
	public int wildWalkTempo;

	/** Wild walk wildness. */
	public int wildWalkWildness;

	/** Playback tempo. */
	public int playbackTempo;

	/**
	 * Not a constructor parameter, so it keeps Java's default of zero until some code assigns it.
	 */
	public int startupCount;
}
