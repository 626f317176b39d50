/*
 * Draws a short segment ending at the touch point, starting a third of the touch-to-anchor
 * distance further along positive x and y.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeWindshieldWipers extends DrawingStroke
{
	public StrokeWindshieldWipers()
	{
	}

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		path.moveTo
		(
				strokeParams.x + Math.abs(strokeParams.x - strokeParams.anchorX) / 3,
				strokeParams.y + Math.abs(strokeParams.y - strokeParams.anchorY) / 3
		);
		path.lineTo(strokeParams.x, strokeParams.y);
	}
}
