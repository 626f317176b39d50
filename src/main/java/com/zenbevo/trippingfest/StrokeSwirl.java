/*
 * Draws a pinwheel of curved petals around the touch anchor; each petal is a cubic curve from the
 * anchor to a point on the circle through the touch point, bending toward the next point.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeSwirl extends DrawingStroke
{
	int mirrorCount;
	float direction = 0;
	int currentOption;
	
	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{        
		// direction is 0 only before the first setOption, so this picks option 0 by default.
		if (direction == 0)
		{
			setOption(0);  
		}
	  
		float centerAnchorX = strokeParams.anchorX;
		float centerAnchorY = strokeParams.anchorY;
		
		float dx = centerAnchorX - strokeParams.x;
		float dy = centerAnchorY - strokeParams.y;

		float r = (float) Math.hypot(dx, dy); // calculate polar coordinate
		float theta = (float) Math.atan2(dy, dx) + (float) Math.PI; // get polar angle in radians
		
		// first end point at the user's touch position
		float dx2 = (float) Math.cos(theta) * r + centerAnchorX;
		float dy2 = (float) Math.sin(theta) * r + centerAnchorY;
		
		for (short i = 0; i < mirrorCount; i++)
		{    // get corresponding points based on number of lines per flower
			path.moveTo(centerAnchorX, centerAnchorY);
			
			theta += (float) Math.PI / mirrorCount * 2 * direction;            
			float dx3 = (float) Math.cos(theta) * r + centerAnchorX;
			float dy3 = (float) Math.sin(theta) * r + centerAnchorY;

			path.cubicTo(centerAnchorX, centerAnchorY, dx3, dy3, dx2, dy2);
			
			dx2 = dx3;
			dy2 = dy3;
		}
	  }    

	@Override
	public void setOption(int optionNumber) { 
		
		// Options 0 to 3 and 4 to 7 both give 3 to 6 petals, turning opposite ways; e.g. option 5
		// gives 4 petals with direction 1.
		if (optionNumber < 4) {
			direction = -1;
			mirrorCount = optionNumber + 3;
		} else {
			direction= 1;
			mirrorCount = optionNumber-1;
		}
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 8;
	}

}
