/*
 * Adds a rectangle outline centered on the touch point, sized from one of nine preset width and
 * height pairs chosen by setOption.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;
import android.graphics.RectF;

public class StrokeRectangleHollow extends DrawingStroke {
	
	private int LENGTH_SMALL = 50;
	private int LENGTH_MEDIUM = 100;
	private int LENGTH_LARGE = 150;
	private int LENGTH_XL = 200;

	int currentOption = 0;

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams) {

		float [] xLengths  = {LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_XL, LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE};
		float [] yLengths  = {LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_SMALL, LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_MEDIUM, LENGTH_LARGE, LENGTH_XL};
		
		// currentOption indexes both tables, so it must be 0 to 8; e.g. option 3 is 100 wide by 50
		// tall, and a touch at (200, 300) gives left 150, top 275.
		float xLen = xLengths[currentOption];
		float yLen = yLengths[currentOption];
		float left = strokeParams.x - (xLen/2f);
		float top = strokeParams.y - (yLen/2f);
		
		RectF rect = new RectF(left, top, left + xLen, top + yLen);
		path.addRect(rect, Path.Direction.CCW);
	}

	@Override
	public void setOption(int optionNumber) {
		currentOption = optionNumber;
	}
	
	@Override
	public boolean isAnchorFriendly() {
		return false;
	}
	
	@Override
	public int getOptionCount() {
		return 9;
	}

}
