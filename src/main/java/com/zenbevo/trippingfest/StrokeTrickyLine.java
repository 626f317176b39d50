package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeTrickyLine extends DrawingStroke
{
	public StrokeTrickyLine()
	{
	}

	@Override
	public void strokeAction(Path context, StrokeParams strokeParams)
	{
		// The segment joins (x, anchorY) to (anchorX, y), the opposite corners of the box set by
		// the point and the anchor.
		context.moveTo(strokeParams.x, strokeParams.anchorY);
		context.lineTo(strokeParams.anchorX, strokeParams.y);
	}
}
