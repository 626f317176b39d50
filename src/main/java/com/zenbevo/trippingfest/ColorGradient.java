/*
 * Produces a color that moves step by step between two endpoint colors, one step per getColor
 * call. Each channel is interpolated in RGB or in HSV, depending on the color space fixed at
 * construction; for HSV the endpoints are converted once in the constructor. Ncalls counts calls
 * in the current sweep, and after smoothness calls it resets and, when fade is on, the direction
 * flips so the color sweeps back. getNcalls, getDirection and setDirectionNcalls let a caller save
 * and restore the position in a sweep.
 */
package com.zenbevo.trippingfest;

import android.graphics.Color;

public class ColorGradient extends Color implements ColorTF {

	int colorStartRGB;
	int colorEndRGB;

	TrippingFest.ColorSpace currentColorSpace = TrippingFest.ColorSpace.RGB;
	float[] colorStartHSV;
	float[] colorEndHSV;

	boolean fade = true;

	private final int START2END = 0;
	private final int END2START = 1;
	int direction = START2END;
	int smoothness = 50;
	/**
	 * Position within the current sweep; getColor keeps it between 0 and smoothness - 1.
	 */
	int Ncalls = 0;

	ColorGradient(int start, int end, TrippingFest.ColorSpace cs) {

		colorStartRGB = start;
		colorEndRGB = end;

		currentColorSpace = cs;
		switch (currentColorSpace) {
		case RGB: {
			break;
		}
		case HSV: {
			colorStartHSV = new float[3];
			Color.colorToHSV(colorStartRGB, colorStartHSV);
			colorEndHSV = new float[3];
			Color.colorToHSV(colorEndRGB, colorEndHSV);
			break;
		}
		}

	}

	public void setColor(int rgb) {
		// ColorGradient ignores this
	}

	public int getColor() {
		int rv = 0;
		int colorR, colorG, colorB;
		switch (currentColorSpace) {
		case RGB: {
			colorR = getColorComponent(Color.red(colorStartRGB), Color
					.red(colorEndRGB));
			colorG = getColorComponent(Color.green(colorStartRGB), Color
					.green(colorEndRGB));
			colorB = getColorComponent(Color.blue(colorStartRGB), Color
					.blue(colorEndRGB));

			rv = Color.rgb(colorR, colorG, colorB);
			break;
		}

		case HSV: {
			float[] colorOut = new float[3];
			colorOut[0] = getColorComponent(colorStartHSV[0], colorEndHSV[0]);
			colorOut[1] = getColorComponent(colorStartHSV[1], colorEndHSV[1]);
			colorOut[2] = getColorComponent(colorStartHSV[2], colorEndHSV[2]);

			rv = Color.HSVToColor(colorOut);
			break;
		}
		}

		// The count is advanced after the color is computed, so the first call of a forward sweep
		// returns the start color exactly (Ncalls 0).
		Ncalls++;
		if (Ncalls >= smoothness) {
			Ncalls = 0;

			// Without fade the direction stays START2END, so after the reset the color jumps back
			// to the start.
			if (fade) {
				// change the direction
				direction = direction ^ 0x01;
			}
		}
		return rv;
	}

	public void setFade(boolean newFade) {
		fade = newFade;
	}

	public void setSmoothness(int newSmoothness) {
		smoothness = newSmoothness;

		// Zero would make getColorComponent divide by zero.
		if (smoothness == 0) {
			smoothness = 1; // at least one step
		}
	}

	// Interpolates from start to end over smoothness calls;
	// when fading back, interpolates from end to start instead.
	private int getColorComponent(int start, int end) {

		int rv = 0;
		if (fade && direction == END2START) {
			// Example with start 0, end 200, smoothness 50 and Ncalls 10: forward gives
			// 200*10/50+0 = 40, reverse gives -200*10/50+200 = 160; multiplying before dividing
			// keeps integer truncation small.
			rv = (start - end) * Ncalls / smoothness + end;
		} else {
			rv = (end - start) * Ncalls / smoothness + start;
		}
		return rv;
	}

	/**
	 * Used for HSV; hue is interpolated linearly over its numeric range, so 350 to 10 passes
	 * through 180.
	 */
	private float getColorComponent(float start, float end) {

		float rv = 0;
		if (fade && direction == END2START) {
			rv = (start - end) * Ncalls / smoothness + end;
		} else {
			rv = (end - start) * Ncalls / smoothness + start;
		}
		return rv;
	}

	public boolean isFade() {
		return fade;
	}

	public int getSmoothness() {
		return smoothness;
	}

	public int getDirection() {
		return direction;
	}

	public int getNcalls() {
		return Ncalls;
	}

	/**
	 * Restores a position saved with getDirection and getNcalls.
	 */
	public void setDirectionNcalls(int d, int Nc) {
		direction = d;
		Ncalls = Nc;
	}
}
