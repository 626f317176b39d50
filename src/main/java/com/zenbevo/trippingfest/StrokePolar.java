/*
 * Draws a dot at the touch point and repeats it at even angles around the touch anchor, giving
 * radial symmetry; setOption fixes the copy count that strokeAction reads on every call.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokePolar extends DrawingStroke
{
	int mirrorCount = 0;
	int currentOption;
	
	@Override
	public DrawType getDrawType()
	{
		return DrawType.DrawTypeNone;
	}
	
	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{      
		// mirrorCount starts at 0, so a stroke drawn before any setOption uses option 0.
		if (mirrorCount < 2)
		{
			setOption (0);
		}
		
		float centerAnchorX = strokeParams.anchorX;
		float centerAnchorY = strokeParams.anchorY;
	
		float dx = centerAnchorX - strokeParams.x;
		float dy = centerAnchorY - strokeParams.y;
		
		float r = (float) Math.hypot(dx, dy); // calculate polar coordinates
		float theta = (float) Math.atan2(dy, dx) + (float) Math.PI; // get polar angle in radians
		
		// draw out primary point to screen
		utils.drawPoint(path, strokeParams.lineCap, strokeParams.x, strokeParams.y, strokeParams.brushWidth);
		
		// using mirrorCount, get mirrored points
		for (short i = 0; i < mirrorCount; i++)
		{  
			float dx2 = (float) Math.cos(theta) * r + centerAnchorX;
			float dy2 = (float) Math.sin(theta) * r + centerAnchorY;
			
			utils.drawPoint(path, strokeParams.lineCap, dx2, dy2, strokeParams.brushWidth);
			theta -= (float) Math.PI / mirrorCount * 2; // -= means it arranges counterclockwise      
		}
	  }

	@Override
	public void setOption(int optionNumber) { 
		// Options 0 to 4 give 2 to 6 copies; with 2, each step of 2*PI/2 = PI lands opposite the
		// touch point across the anchor.
		mirrorCount = optionNumber + 2;
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 5;
	}

}
