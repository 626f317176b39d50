package com.zenbevo.trippingfest;

/**
 * Links one touch pointer to a StrokeParams that up to two pointers share. The stroke advances
 * only after every attached pointer has reported.
 */
public class TouchData
{
	/** The drawing parameters. */
	StrokeParams strokeParams;
	
	/** Set true if this touch moves the anchor. */
	boolean isAnchorModifier;
	
	public void setIsAnchorModifier(boolean v)
	{
		isAnchorModifier = v;
	}
	
	public boolean getIsAnchorModifier()
	{
		return isAnchorModifier;
	}


	TouchData()
	{
		TouchDataInit();
	}
	
	public void TouchDataInit()
	{
		strokeParams = null;
		isAnchorModifier = false;
	}

	public StrokeParams getStrokeParams()
	{
		return strokeParams;
	}
	
	/**
	 * Set the drawing parameters to be used from this point on.
	 * @param v
	 */
	public void setStrokeParams(StrokeParams v)
	{
		strokeParams = v;
		if (v != null)
		{
			// A fresh params block starts a new round of pointer updates.
			v.coordinateUpdateCount = 0;
		}
	}
	
	/**
	 * Add new coordinates. Returns true if this was the final coordinate to be submitted
	 * for this iteration.
	 * 
	 * @param coordX
	 * @param coordY
	 * @return true if we can move forward; false if we need to wait for the other touch points.
	 */
	public boolean setDrawingCoordinates(float coordX, float coordY)
	{
		boolean returnValue;

		// If it's the anchor pointer, only the anchor is updated.
		if (isAnchorModifier)
		{
			strokeParams.anchorX = coordX;
			strokeParams.anchorY = coordY;
		}
		else
		{
			
			// The old position is saved first so that prevX/prevY and x/y form the segment being
			// drawn.
			strokeParams.prevX = strokeParams.x;
			strokeParams.prevY = strokeParams.y;
			strokeParams.x = coordX;
			strokeParams.y = coordY;

		}
		
		strokeParams.coordinateUpdateCount++;

		// touchDataCount is the number of pointers attached. With none attached, the first update
		// returns true. With two, every second update returns true and restarts the count.
		int touchDataCount = 0;
		
		if (strokeParams.touchData1 != null)
		{
			touchDataCount++;
		}
		
		if (strokeParams.touchData2 != null)
		{
			touchDataCount++;
		}

		if (strokeParams.coordinateUpdateCount >= touchDataCount)
		{
			strokeParams.coordinateUpdateCount = 0;
			returnValue = true;
		}
		else
		{
			returnValue = false;
		}
		
		return (returnValue);
	}
}
