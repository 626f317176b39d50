/*
 * Adds a circle centered on the touch anchor whose radius is the distance to the touch point, e.g.
 * anchor (100, 100) and touch (130, 140) give radius 50.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeTarget extends DrawingStroke
{

	@Override public DrawType getDrawType()
	{

		return DrawType.DrawTypeNone;
	}

	@Override public void strokeAction(Path path, StrokeParams strokeParams)
	{

		float width = Math.abs( strokeParams.x - strokeParams.anchorX);
		float height = Math.abs( strokeParams.y - strokeParams.anchorY);
		float radius = (float) Math.sqrt( (width*width) + (height*height));
		
		path.addCircle(strokeParams.anchorX, strokeParams.anchorY, radius, Path.Direction.CCW);
	}

}
