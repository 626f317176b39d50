/*
 * Adds a single point at the touch position, using the current brush width and line cap; it
 * ignores the anchor and reports no draw type.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeDot extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
		utils.drawPoint(pathDraw, strokeParams.lineCap, strokeParams.x, strokeParams.y, strokeParams.brushWidth);
	}

	@Override
	public boolean isAnchorFriendly() {
		return false;
	}

	@Override
	public DrawingStroke.DrawType getDrawType() {
		return DrawingStroke.DrawType.DrawTypeNone;
	}
}
