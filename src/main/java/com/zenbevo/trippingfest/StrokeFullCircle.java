/*
 * Adds a filled oval inscribed in the rectangle whose opposite corners are the touch point and the
 * anchor; the corners are normalized exactly as in StrokeFullBox.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;
import android.graphics.RectF;

public class StrokeFullCircle extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
        // normalize so the bounding rect always starts at its top-left corner
		float width = strokeParams.anchorX - strokeParams.x;
		float height = strokeParams.anchorY - strokeParams.y;
		float xStart = width > 0 ? strokeParams.x : strokeParams.anchorX;
		if(width < 0) {
			width = Math.abs(width);
		}
		// For y = 80 and anchorY = 200, height is 120 and yStart stays 80; had they been swapped,
		// yStart would be 80 from the anchor.
		float yStart = height > 0 ? strokeParams.y : strokeParams.anchorY;
		if(height < 0) {
			height = Math.abs(height);
		}
        RectF r = new RectF(xStart, yStart, xStart + width, yStart + height);
		pathDraw.addOval(r, Path.Direction.CCW);

	}

	@Override
	public DrawingStroke.DrawType getDrawType() {
		return DrawingStroke.DrawType.DrawTypeFill;
	}

}
