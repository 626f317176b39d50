package com.zenbevo.trippingfest;

import android.graphics.Path;

/**
 * Draws a straight line from the current touch point to the anchor.
 */
public class StrokeLine extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
        pathDraw.moveTo(strokeParams.x, strokeParams.y);
        pathDraw.lineTo(strokeParams.anchorX, strokeParams.anchorY); //draw a line between this point and the anchor
	}

}
