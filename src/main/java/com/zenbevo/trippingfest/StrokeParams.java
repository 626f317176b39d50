package com.zenbevo.trippingfest;

import android.graphics.Paint;

/**
 * Coordinates and settings handed to each DrawingStroke.strokeAction call; centred strokes compare
 * x and y against imageWidth and imageHeight.
 */
public class StrokeParams
{
	public enum StrokeParamsTouchMappings
	{
		MappedToCurrent,
		MappedToAnchor,
		MappedToCurrentAndAnchor,
		Available
	};
	
	public float x;            // current x coordinate
	public float y;            // current y coordinate
	
	public float initialX;	   // initial x coordinate
	public float initialY;     // initial y coordinate
	
	public float prevX;        // previous x coordinate
	public float prevY;        // previous y coordinate
	
	public float anchorX;	   // x coordinate when anchor for the touch pointer last created
	public float anchorY;	   // y coordinate when anchor for the touch pointer last created	
	
	StrokeParamsTouchMappings state;
	TouchData touchData1;
	TouchData touchData2;
	
	public int coordinateUpdateCount;
	
	public float brushWidth; // for pen-based strokes
	
	Paint.Cap lineCap;
	
	public int imageWidth;  // width of target drawing
	public int imageHeight; // height of target drawing
	
	/**
	 * Copies only the current, anchor and previous positions. Initial position, state, touch data,
	 * brush width, cap and image size stay as they were on target.
	 */
	public static void copyCoordinates(StrokeParams target, StrokeParams source)
	{
		target.x = source.x;
		target.y = source.y;
		
		target.anchorX = source.anchorX;
		target.anchorY = source.anchorY;
		
		target.prevX = source.prevX;
		target.prevY = source.prevY;
	}

	@Override
	public String toString() {
		// Ends with a newline, so several dumps can be joined one per line.
		return "StrokeParams [anchorX=" + anchorX + ", anchorY=" + anchorY
				+ ", brushWidth=" + brushWidth + ", coordinateUpdateCount="
				+ coordinateUpdateCount + ", imageHeight=" + imageHeight
				+ ", imageWidth=" + imageWidth + ", initialX=" + initialX
				+ ", initialY=" + initialY + ", lineCap=" + lineCap
				+ ", prevX=" + prevX + ", prevY=" + prevY + ", state=" + state
				+ ", touchData1=" + touchData1 + ", touchData2=" + touchData2
				+ ", x=" + x + ", y=" + y + "]\n";
	}
	
	
}
