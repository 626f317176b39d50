/*
 * Adds an oval centered on the touch anchor whose bounding box reaches the touch point as a
 * corner.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;
import android.graphics.RectF;

public class StrokeTargetOval extends DrawingStroke
{
	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		float width = Math.abs( strokeParams.x - strokeParams.anchorX);
		float height = Math.abs( strokeParams.y - strokeParams.anchorY);
		// Half-sizes are the touch offsets, e.g. anchor (100, 100) and touch (130, 140) give box
		// 70, 60, 130, 140.
		float left = strokeParams.anchorX - width;
		float top = strokeParams.anchorY - height;
		float right = left + (2 * width);
		float bottom = top + (2 * height);
		RectF rect = new RectF(left, top, right, bottom); 
		
		path.addOval(rect, Path.Direction.CCW);
	}

	@Override
	public DrawType getDrawType()
	{

		return DrawType.DrawTypeNone;
	}
}
