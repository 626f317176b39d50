package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeSymmetricLine extends DrawingStroke
{

	@Override
	public DrawType getDrawType()
	{

		return DrawType.DrawTypeNone;
	}
	
	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		
		// Draws a line from the previous point to its mirror through the anchor. Anchor (50,50)
		// and previous (60,40) give (40,60).
		path.moveTo(strokeParams.prevX, strokeParams.prevY);
		
		// previous less anchor gives distance from anchor. Subtract that from anchor to make this symmetric
		float x = strokeParams.prevX - strokeParams.anchorX;
		float y = strokeParams.prevY - strokeParams.anchorY;
		
		path.lineTo(strokeParams.anchorX - x, strokeParams.anchorY - y);
	}

}
