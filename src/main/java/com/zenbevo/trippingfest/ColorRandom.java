/*
 * Produces a random color inside per-channel bounds on each getColor call. In RGB, smoothness is
 * clamped to 10..255: at 255 every channel is drawn afresh between its bounds; below 255 each
 * channel of the previous color steps up or down by smoothness and is clamped into its bounds,
 * giving a random walk. In HSV each component is drawn afresh and smoothness is not used. The
 * setters do nothing.
 */
package com.zenbevo.trippingfest;

import android.graphics.Color;

public class ColorRandom extends Color implements ColorTF {

	int colorCurrent = 0;
	int colorMinRGB;
	int colorMaxRGB;

	TrippingFest.ColorSpace currentColorSpace = TrippingFest.ColorSpace.RGB;
	float[] colorMinHSV;
	float[] colorMaxHSV;

	public int smoothness = 255;

	/**
	 * The upper bound comes first, then the lower bound.
	 */
	ColorRandom(int max, int min, TrippingFest.ColorSpace cs, int smoothness_) {
		currentColorSpace = cs;
		colorMinRGB = min;
		colorMaxRGB = max;
		smoothness = smoothness_;
		switch (currentColorSpace) {
		case RGB: {
			break;
		}
		case HSV: {
			colorMinHSV = new float[3];
			Color.colorToHSV(colorMinRGB, colorMinHSV);
			colorMaxHSV = new float[3];
			Color.colorToHSV(colorMaxRGB, colorMaxHSV);
			break;
		}
		}
	}

	private int min(int N1, int N2) {
		int N = N1;
		if (N1 >= N2)
			N = N2;
		return N;
	}

	private int max(int N1, int N2) {
		int N = N1;
		if (N1 < N2)
			N = N2;
		return N;
	}

	public int getColor() {

		int red, green, blue;

		switch (currentColorSpace) {
		case RGB: {
			// The clamped value is written back to the public field, so an out-of-range setting is
			// changed for good.
			if (smoothness > 255)
				smoothness = 255;

			if (smoothness < 10)
				smoothness = 10;

			// at full smoothness pick a fresh random color, otherwise step from the current one
			if (smoothness == 255) {
				red = utils.rangedRecordPlayRandom(Color.red(colorMinRGB),
						Color.red(colorMaxRGB));
				green = utils.rangedRecordPlayRandom(Color.green(colorMinRGB),
						Color.green(colorMaxRGB));
				blue = utils.rangedRecordPlayRandom(Color.blue(colorMinRGB),
						Color.blue(colorMaxRGB));
			} else {
				int deltaR, deltaG, deltaB;
				// A draw above 50 moves the channel up, otherwise down; with current red 100,
				// smoothness 30 and bounds 50..120, up gives 130 clamped to 120 and down gives 70.
				if (utils.rangedRecordPlayRandom(0, 100) > 50) {
					deltaR = smoothness;
				} else {
					deltaR = 0 - smoothness;
				}
				red = min(Color.red(colorMaxRGB),
						max(Color.red(colorMinRGB), Color
								.red(colorCurrent)
								+ deltaR));

				if (utils.rangedRecordPlayRandom(0, 100) > 50) {
					deltaG = smoothness;
				} else {
					deltaG = 0 - smoothness;
				}

				green = min(Color.green(colorMaxRGB),
						max(Color.green(colorMinRGB), Color
								.green(colorCurrent)
								+ deltaG));

				if (utils.rangedRecordPlayRandom(0, 100) > 50) {
					deltaB = smoothness;
				} else {
					deltaB = 0 - smoothness;
				}

				blue = min(Color.blue(colorMaxRGB), max(Color
						.blue(colorMinRGB), Color.blue(colorCurrent) + deltaB));
			}
			// colorCurrent starts at 0, so the first walk step starts from black and is clamped
			// into the bounds.
			colorCurrent = Color.rgb(red, green, blue);
			return colorCurrent;
		}

		case HSV: {
			float[] colorOut = new float[3];

			colorOut[0] = utils.rangedRecordPlayRandom(colorMinHSV[0],
					colorMaxHSV[0]);
			colorOut[1] = utils.rangedRecordPlayRandom(colorMinHSV[1],
					colorMaxHSV[1]);
			colorOut[2] = utils.rangedRecordPlayRandom(colorMinHSV[2],
					colorMaxHSV[2]);

			return Color.HSVToColor(colorOut);
		}
		}
		// Reached only for a color space matching neither case.
		return 0;
	}

	public void setColor(int rgb) {

	}

	public void setSmoothness(int newSmoothness) {

	}
	
	public void setFade(boolean newFade) {
		
	}
}
