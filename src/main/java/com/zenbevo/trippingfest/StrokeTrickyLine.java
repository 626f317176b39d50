/*
 * Draws one segment that swaps coordinates, from (touch x, anchor y) to (anchor x, touch y).
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeTrickyLine extends DrawingStroke
{
	public StrokeTrickyLine()
	{
	}

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		path.moveTo(strokeParams.x, strokeParams.anchorY);
		path.lineTo(strokeParams.anchorX, strokeParams.y);
	}
}
