/*
 * Adds a hollow oval centered on the touch point, taking its width and height from one of nine
 * presets that setOption picks by index.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;
import android.graphics.RectF;

public class StrokeOvalHollow extends DrawingStroke {

	/**
	 * Pixel sizes shared by both preset arrays.
	 */
	private int LENGTH_SMALL = 50;
	private int LENGTH_MEDIUM = 100;
	private int LENGTH_LARGE = 150;
	private int LENGTH_XL = 200;
	
	int currentOption = 0;
	
	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
		
		// Indices 0 to 2 give circles of 50, 100 and 150, indices 3 to 5 give ovals wider than
		// tall, and indices 6 to 8 give ovals taller than wide.
		float[] WidthArray = { LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE,
				LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_XL,
				LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE
		};

		float[] HeightArray = { LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE,
				LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE,
				LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_XL
		};
		
		
		// currentOption must lie in 0 to 8, since it indexes both nine-entry arrays directly.
		float Width = WidthArray[currentOption];
		float Height = HeightArray[currentOption];


        // For option 4 at (200, 300), the size is 150 by 100, so the rect runs from (125, 250) to
        // (275, 350).
        float left = strokeParams.x - (Width / 2);
        float top = strokeParams.y - (Height / 2);
        float right = left + Width;
        float bottom = top + Height;
        RectF r = new RectF(left, top, right, bottom);
        pathDraw.addOval(r, Path.Direction.CCW);
	}

	@Override
	public void setOption(int option) {
		currentOption = option;
	}

	@Override
	public boolean isAnchorFriendly() {
		return false;
	}

	
	@Override
	public int getOptionCount() {
		// Matches the nine entries in each preset array.
		return 9;
	}
}
