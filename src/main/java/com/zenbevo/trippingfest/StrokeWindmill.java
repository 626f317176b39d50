/*
 * Draws a fan of spokes of equal length from the anchor. The first spoke ends at the touch point,
 * and each later spoke is turned by a full turn divided by the spoke count.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeWindmill extends DrawingStroke
{
	int mirrorCount = 0;
	
	int currentOption;

	public StrokeWindmill()
	{
	}

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		// A count below three is raised to three, so the default of zero still draws three spokes.
		if (mirrorCount < 3)
		{
			mirrorCount = 3;
		}
		
		float anchorX = strokeParams.anchorX;
		float anchorY = strokeParams.anchorY;
		float xDiff = anchorX - strokeParams.x;
		float yDiff = anchorY - strokeParams.y;
		float polarRadius = (float)Math.hypot(xDiff, yDiff);
		// Adding pi turns the touch-to-anchor angle into the anchor-to-touch angle, so the first
		// spoke lands on the touch point.
		float theta = (float) Math.atan2(yDiff, xDiff) + (float) Math.PI;
		float x, y;

		for (short i = 0 ; i < mirrorCount; i++)
		{
			x = polarRadius * (float) Math.cos(theta) + anchorX;
			y = polarRadius * (float) Math.sin(theta) + anchorY;

			path.moveTo(anchorX, anchorY);
			path.lineTo(x, y);

			// Step is 2π/mirrorCount; for example, option 1 gives 4 spokes spaced π/2 apart.
			theta = theta - (float)Math.PI / mirrorCount * 2;
		}
	}

	public int getOptionCount()
	{
		return 4;
	}
	
	public void setOption(int option)
	{
		mirrorCount = option + 3;
		currentOption = option;
	}

}
