package com.zenbevo.trippingfest;

/**
 * Applies one mirror transform in place to the current, anchor and previous points of a
 * StrokeParams. Polar mode keeps state across calls, so one instance should serve one stroke
 * sequence.
 */
public class StrokeTransform
{
	public static enum StrokeTransformType
    {
		sttMirrorDiagonal,
		sttMirrorHorizontal,
		sttMirrorVertical,
		sttMirrorPolar;
    }

	/**
	 * Apply a vertical mirror transform.
	 * @param strokeParams
	 */
	private void mirrorVerticalTransform(StrokeParams strokeParams)
    {
		// Reflects about the horizontal midline. For example, with height 800 a y of 100 becomes
		// 700. All three points are flipped so the segment and anchor stay consistent.
		strokeParams.anchorY = strokeParams.imageHeight - strokeParams.anchorY;
		strokeParams.y = strokeParams.imageHeight - strokeParams.y;
		strokeParams.prevY = strokeParams.imageHeight - strokeParams.prevY;
    }

	/**
	 * Horizontal mirror transform.
	 * @param strokeParams
	 */
	private void mirrorHorizontalTransform(StrokeParams strokeParams)
    {
    	// Reflects about the vertical midline. For example, with width 480 an x of 80 becomes 400.
    	strokeParams.anchorX = strokeParams.imageWidth - strokeParams.anchorX;
    	strokeParams.x = strokeParams.imageWidth - strokeParams.x;
    	strokeParams.prevX = strokeParams.imageWidth - strokeParams.prevX;
    }

	/**
	 * Diagonal mirror transform.
	 * @param strokeParams
	 */
	private void mirrorDiagonalTransform(StrokeParams strokeParams)
    {
		// Both flips together reflect each point through the image centre. The order does not
		// matter because each flip touches only one axis.
		mirrorVerticalTransform(strokeParams);
    	mirrorHorizontalTransform(strokeParams);
    }

	private StrokeTransformType transform;

    int i;
    int repeatCount;
	boolean mirrorPolarCentered;

	/**
	 * repeatCount is read only by polar mode, as the number of rotated copies in each cycle.
	 */
	public StrokeTransform(StrokeTransformType t, int repeatCount)
	{
		transform = t;
		i = 0;
		this.repeatCount = repeatCount;
		this.mirrorPolarCentered = false;
	}
	
    public void setTransform(StrokeTransformType t){transform = t;}
    public StrokeTransformType getTransform(){return transform;}
    
    /**
     * Run the transform
     * @param strokeParams
     */
    public void doTransform(StrokeParams strokeParams)
    {
    	switch(transform)
    	{
			case sttMirrorDiagonal:
				mirrorDiagonalTransform(strokeParams);
				break;
			case sttMirrorHorizontal:
				mirrorHorizontalTransform(strokeParams);
				break;
			case sttMirrorVertical:
				mirrorVerticalTransform(strokeParams);
				break;
			case sttMirrorPolar:
				mirrorPolarTransform(strokeParams);
				break;

			default:
    		// Do nothing
    		break;
    	}
    }

    /**
     * This block is shared across calls. mirrorPolarTransform reloads its iteration, count and
     * centering whenever i is 0.
     */
    PolarState mirrorPolarState = new PolarState(0,4,0,0,0,0,0,0,0,0,true);

	/**
	 * Continue a polar mirror repeat.
	 *
	 * @param strokeParams The stroke parameter block.
	 * @param state The polar state variable block.
	 */
	static void polarStateNext(StrokeParams strokeParams, PolarState state)
	{
		// On the first call of a cycle, the centre is chosen and all three points are converted to
		// polar. Later calls rotate the stored angles further instead of rereading strokeParams,
		// which by then holds the previous rotated copy.
		if (state.mirrorIteration == 0)
		{
			if (state.centered)
			{
				state.centerX = (float) strokeParams.imageWidth / 2;
				state.centerY = (float) strokeParams.imageHeight / 2;
			}
			else
			{
				state.centerX = strokeParams.initialX;
				state.centerY = strokeParams.initialY;
			}


			polarConvert(0, strokeParams.x, strokeParams.y, state);
			polarConvert(1, strokeParams.anchorX, strokeParams.anchorY, state);
			polarConvert(2, strokeParams.prevX, strokeParams.prevY, state);
		}

		// The step is a full turn divided by maxIterations+1. For example, maxIterations 3 gives
		// 2π/4, a quarter turn, so the original plus three copies form four evenly spaced arms.
		// The angles accumulate, so call k is rotated by k+1 steps.
		float thetaRotate = (float) (2 * Math.PI / (state.maxIterations+1));

		state.theta[0] -= thetaRotate;
		state.theta[1] -= thetaRotate;
		state.theta[2] -= thetaRotate;

		polarTransform(strokeParams, state);

		// After maxIterations calls the counter wraps to 0, so the next call takes the new stroke
		// position and recomputes the centre.
		state.mirrorIteration++;
		if (state.mirrorIteration >= state.maxIterations)
		{
			state.mirrorIteration = 0;
		}
	}

	/**
	 * Polar conversion.
	 *
	 * @param indexp The vector index for the point (0 for the current point, 1 for the anchor, 2 for the previous point)
	 * @param x			Cartesian x coordinate
	 * @param y			Cartesian y coordinate
	 * @param state 	The working data for polar transforms.
	 */
	static void polarConvert(int indexp, float x, float y, PolarState state)
	{
		// This is the vector from the point to the centre. Adding π below turns it back to the
		// direction from the centre to the point, so theta lies in (0, 2π].
		float x1 = state.centerX - x;
		float y1 = state.centerY - y;

		state.polarRadius[indexp] = (float) Math.sqrt(x1 * x1 + y1 * y1);
		state.theta[indexp] = (float)(Math.atan2(y1, x1) + Math.PI);
	}

	/**
	 * Polar transform back to Cartesian.
	 * @param strokeParams
	 * @param state
	 */
	static void polarTransform(StrokeParams strokeParams, PolarState state)
	{
		// Inverse of polarConvert: the radius and angle about the centre are turned back into x, y
		// for each of the three points.
		strokeParams.x = (float)(Math.cos(state.theta[0]) * state.polarRadius[0] + state.centerX);
		strokeParams.y = (float)(Math.sin(state.theta[0]) * state.polarRadius[0] + state.centerY);

		strokeParams.anchorX = (float)(Math.cos(state.theta[1]) * state.polarRadius[1] + state.centerX);
		strokeParams.anchorY = (float)(Math.sin(state.theta[1]) * state.polarRadius[1] + state.centerY);

		strokeParams.prevX = (float)(Math.cos(state.theta[2]) * state.polarRadius[2] + state.centerX);
		strokeParams.prevY = (float)(Math.sin(state.theta[2]) * state.polarRadius[2] + state.centerY);
	}

	void mirrorPolarTransform(StrokeParams strokeParams)
	{
		if (i == 0)
		{
			mirrorPolarState.mirrorIteration = 0;
			mirrorPolarState.maxIterations = repeatCount;
			mirrorPolarState.centered = mirrorPolarCentered;
		}

		polarStateNext(strokeParams, mirrorPolarState);
	}

}
