/*
 * Draws one segment that ends at the touch point and starts at a flipped or swapped copy of that
 * point, chosen by the orientation option set through setOption.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeWave extends DrawingStroke
{
	int orientation = 0;

	public StrokeWave()
	{
	}

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{
		// A value outside 0 to 3 matches no case, so no moveTo is issued and the lineTo continues
		// from wherever the path last ended.
		switch(orientation)
		{
			case 0:
				path.moveTo(strokeParams.x, strokeParams.imageHeight - strokeParams.y);
				break;
			case 1:
				path.moveTo(strokeParams.imageWidth - strokeParams.x, strokeParams.y);
				break;
			case 2:
				path.moveTo(Math.abs(strokeParams.imageHeight - strokeParams.y), Math.max(strokeParams.imageHeight - strokeParams.x, 0));
				break;
			case 3:
				path.moveTo(strokeParams.y, strokeParams.x);
				break;
		}

		path.lineTo(strokeParams.x, strokeParams.y);
	}

	public int getOptionCount()
	{
		return 4;
	}
	
	public void setOption(int n)
	{
		orientation = n;
	}
	
	public boolean isAnchorFriendly()
	{
		return false;
	}
	

}
