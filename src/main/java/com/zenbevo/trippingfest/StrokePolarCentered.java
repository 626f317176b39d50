/*
 * Works like the anchored polar stroke, but mirrors each dot around the center of the drawing
 * rather than the touch anchor, so the pattern stays centered wherever the user touches.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokePolarCentered extends DrawingStroke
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
		if (mirrorCount < 2)
		{
			setOption (0);
		}
		
		// Float division keeps half-pixel centers, e.g. a 1081-pixel width gives 540.5.
		float centerAnchorX = strokeParams.imageWidth/2.0f;
		float centerAnchorY = strokeParams.imageHeight/2.0f;
	
		float dx = centerAnchorX - strokeParams.x;
		float dy = centerAnchorY - strokeParams.y;
		
		float r = (float) Math.hypot(dx, dy); // calculate polar coordinates
		// Adding PI flips the center-minus-touch angle, so the first loop point at i = 0 falls on
		// the touch point itself.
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
		mirrorCount = optionNumber + 2;
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 5;
	}
	
	@Override
	public boolean isAnchorFriendly() {
		// Returns false; strokeAction here never reads the anchor fields.
		return false;
	}

}
