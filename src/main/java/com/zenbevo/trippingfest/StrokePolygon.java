/*
 * Outlines a regular polygon centered on the touch anchor with one vertex at the touch point;
 * options 0 to 3 give 3 to 6 sides.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokePolygon extends DrawingStroke
{

	int mirrorCount = 0;
	int currentOption;	

	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{	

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

		// start the outline at the touch point
		float lastPointX = strokeParams.x;
		float lastPointY = strokeParams.y;

		// Each pass finds vertex i at 2*PI/mirrorCount steps and draws an edge from the previous
		// vertex; pass 0 yields the touch point, so its edge has zero length.
		for (short i = 0; i < mirrorCount; i++)
		{

			float dx2 = (float) Math.cos(theta) * r + centerAnchorX;
			float dy2 = (float) Math.sin(theta) * r + centerAnchorY;
			
			path.moveTo(lastPointX, lastPointY);
			path.lineTo(dx2, dy2);

			theta -= (float) Math.PI / mirrorCount * 2; // -= means it arranges counterclockwise
			lastPointX = dx2;
			lastPointY = dy2;

		} 
	
		// Closes the outline back to the touch point; option 0 gives a triangle with vertices 120
		// degrees apart.
		path.moveTo(lastPointX, lastPointY);
		path.lineTo(strokeParams.x, strokeParams.y);
	
	  }

	@Override
	public void setOption(int optionNumber) { 
		mirrorCount = optionNumber + 3;
		currentOption = optionNumber;	
	 }
	
	@Override
	public int getOptionCount() {
		return 4;
	}

}
