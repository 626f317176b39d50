package com.zenbevo.trippingfest;

import android.graphics.Path;

/**
 * Rotated copies of the previous-to-current segment, centred on the middle of the image instead of
 * the anchor.
 */
public class StrokePolarFreehandCentered extends DrawingStroke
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
		// Unlike the other polar strokes, an unset instance falls back to option 2, which gives
		// four copies.
		if (mirrorCount < 2)
		{
			setOption (2);
		}
		
		// For a 480x800 image the centre is (240, 400).
		float centerAnchorX = strokeParams.imageWidth/2.0f;
		float centerAnchorY = strokeParams.imageHeight/2.0f;
		
		float dx1 = centerAnchorX - strokeParams.prevX;
		float dy1 = centerAnchorY - strokeParams.prevY;
		
		float dx = centerAnchorX - strokeParams.x;
		float dy = centerAnchorY - strokeParams.y;
		
		float r = (float) Math.hypot(dx, dy); // calculate polar coordinate
		float r1 = (float) Math.hypot(dx1, dy1); // calculate previous polar coordinates
		
		float theta = (float) Math.atan2(dy, dx) + (float) Math.PI; // get polar angle in radians
		// Each end of the segment gets its own radius and angle, so the copies keep the segment's
		// shape.
		float theta1 = (float) Math.atan2(dy1, dx1) + (float) Math.PI; // get previous polar angle in radians
		
		// draw out primary point to screen
		path.moveTo(strokeParams.x, strokeParams.y);
		path.lineTo(strokeParams.prevX, strokeParams.prevY);
		
		// using mirrorCount, get mirrored points
		for (short i = 0; i < mirrorCount; i++)
		{  
			// The first pass reproduces the original segment.
			float dx2 = (float) Math.cos(theta) * r + centerAnchorX;
			float dy2 = (float) Math.sin(theta) * r + centerAnchorY;
			
			float dx3 = (float) Math.cos(theta1) * r1 + centerAnchorX;
			float dy3 = (float) Math.sin(theta1) * r1 + centerAnchorY;
			
			path.moveTo(dx2, dy2);
			path.lineTo(dx3, dy3);
			
			theta -= (float) Math.PI / mirrorCount * 2; // -= means it arranges counterclockwise      
			// Both ends turn by the same step; with four copies that is 90 degrees.
			theta1 -= (float) Math.PI / mirrorCount * 2; // rotate angle based on number of mirrorCount lines    
		}
	  }    
	
	@Override
	public void setOption(int optionNumber) { 
		// Options 0..4 give 2..6 copies.
		mirrorCount = optionNumber + 2;
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 5;
	}

	@Override
	public boolean isAnchorFriendly() {
		return false;
	}
	

	

}
