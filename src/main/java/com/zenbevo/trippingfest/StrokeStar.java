package com.zenbevo.trippingfest;

import android.graphics.Path;

/**
* class for creating symmetrical star shapes from a source point;
* mirrorCount is the number of points per star (3 or more)
*/    
public class StrokeStar extends DrawingStroke
{

	int mirrorCount = 0;
	int currentOption;

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{        
		// Fewer than three points means no option is set; option 0 gives a three-point star.
		if (mirrorCount < 3)
		{
			setOption (0);
		}
		
		float centerAnchorX = strokeParams.anchorX;
		float centerAnchorY = strokeParams.anchorY;
	
		float dx = centerAnchorX - strokeParams.x;
		float dy = centerAnchorY - strokeParams.y;
		
		float r = (float) Math.hypot(dx, dy); // calculate polar coordinate
		float theta = (float) Math.atan2(dy, dx) + (float) Math.PI; // get polar angle in radians
		
		// move to user's touch position
		path.moveTo(strokeParams.x, strokeParams.y);
		
		for (short i = 0; i < mirrorCount; i++)
		{       
				float dx2 = (float) Math.cos(theta) * r + centerAnchorX;
				float dy2 = (float) Math.sin(theta) * r + centerAnchorY;
					
				path.lineTo(dx2, dy2);
				
				path.moveTo(dx2, dy2);
				// A half step leads to the valley; with five points that is 36 degrees past the
				// tip.
				theta -= (float) Math.PI / mirrorCount;
				float dx3 = (float) Math.cos(theta) * r / 3 + centerAnchorX;
				float dy3 = (float) Math.sin(theta) * r / 3 + centerAnchorY;
					
				path.lineTo(dx3, dy3);
				
				path.moveTo(dx3, dy3);
				// A second half step reaches the next tip, so each arm spans 2*PI/mirrorCount.
				theta -= (float) Math.PI / mirrorCount;
		}
		// Closes the outline from the last valley back to the touch point.
		path.lineTo(strokeParams.x, strokeParams.y);
		
	  }    

	@Override
	public void setOption(int optionNumber) { 
		// Options 0..3 give 3..6 points.
		mirrorCount = optionNumber + 3;
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 4;
	}

}
