/*
 * Paints a horizontal colour gradient across the whole view, either between two RGB colours or
 * between two HSV triples. Each setter computes one row of pixels, copies it into every row of a
 * bitmap that matches the view's current size, and invalidates so that onDraw draws that bitmap at
 * the origin. While the width is still zero, before layout, the setters do nothing, so they must
 * be called again once the view has been measured.
 */
package com.zenbevo.trippingfest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewTFgradientBar extends View {
	Bitmap bm = null;
	Paint paint = new Paint(Paint.DITHER_FLAG);

	public ViewTFgradientBar(Context c) {
		super(c);
	}

	public ViewTFgradientBar(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public ViewTFgradientBar(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
	}

	/**
	 * Each channel moves linearly from start toward end using integer division. For red going from
	 * 0 to 255 across w = 100, pixel 50 gets 255*50/100 = 127 and the last pixel, 99, gets 252, so
	 * the end colour itself is never reached.
	 */
	public void setRGB(int startRGB, int endRGB) {
		final int w = this.getWidth();
		final int h = this.getHeight();

		if (w == 0) {
			// we have not been measured, so ignore call
		} else {
			// we have been measured
			if (bm == null || bm.getWidth() != w || bm.getHeight() != h) {
				// Made at the measured size, and made again when the view is laid out at another.
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			if (bm != null) {

				int pixel[] = new int[w];

				int diffRed = (Color.red(endRGB) - Color.red(startRGB));
				int diffGrn = (Color.green(endRGB) - Color.green(startRGB));
				int diffBlu = (Color.blue(endRGB) - Color.blue(startRGB));

				for (int i = 0; i < w; i++)
					pixel[i] = Color.rgb(
							Color.red(startRGB) + diffRed * i / w, Color.green(startRGB) + diffGrn * i / w, Color.blue(startRGB) + diffBlu * i / w);
				for (int i = 0; i < h; i++)
					bm.setPixels(pixel, 0, w, 0, i, w, 1);
				
				invalidate();
				
			}
		}
	}

	/**
	 * Each of the three components runs from the smaller to the larger of its two inputs. A start
	 * hue of 300 and an end hue of 60 therefore run from 60 to 300, left to right, whichever array
	 * is passed first.
	 */
	public void setHSV(float[] startHSV, float[] endHSV) {
		final int w = this.getWidth();
		final int h = this.getHeight();
		if (w == 0) {
			// we have not been measured, so ignore call
		} else {
			// we have been measured
			if (bm == null || bm.getWidth() != w || bm.getHeight() != h) {
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			if (bm != null) {
				int pixel[] = new int[w];
				
				float[] hsv = new float[3];
				float[] maxHSV = new float[3];
				float[] minHSV = new float[3];
				float[] diff = new float[3];

				for (int i = 0; i < maxHSV.length; i++) {
					maxHSV[i] = Math.max(startHSV[i],endHSV[i]);
					minHSV[i] = Math.min(startHSV[i],endHSV[i]);
					diff[i] = maxHSV[i] - minHSV[i];
				}
				
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < minHSV.length; j++) {
						hsv[j]   =  minHSV[j]+ (diff[j])*i/w;
					}
					pixel[i] = Color.HSVToColor(hsv);
				}
				for (int i = 0; i < h; i++)
					bm.setPixels(pixel, 0, w, 0, i, w, 1);

				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bm != null)
			canvas.drawBitmap(bm, 0.0f, 0.0f, paint);
	}

}
