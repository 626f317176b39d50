/*
 * Adds a filled rectangle whose opposite corners are the touch point and the anchor, normalized so
 * that RectF always gets left less than or equal to right and top less than or equal to bottom.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;
import android.graphics.RectF;

public class StrokeFullBox extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
        // normalize so the rect always starts at its top-left corner
        float width = strokeParams.anchorX - strokeParams.x;
        float height = strokeParams.anchorY - strokeParams.y;
        // For x = 50 and anchorX = 20, width is -30, so xStart is 20 and width becomes 30, giving
        // left 20 and right 50; a zero width takes anchorX, which equals x.
        float xStart = width > 0 ? strokeParams.x : strokeParams.anchorX;
        if(width < 0) {
        	width = Math.abs(width);
        }
        float yStart = height > 0 ? strokeParams.y : strokeParams.anchorY;
        if(height < 0) {
        	height = Math.abs(height);
        }
        RectF r = new RectF(xStart, yStart, xStart + width, yStart + height);
        pathDraw.addRect(r, Path.Direction.CCW);
	}

	@Override
	public DrawingStroke.DrawType getDrawType() {
		return DrawingStroke.DrawType.DrawTypeFill;
	}

}
