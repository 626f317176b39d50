/*
 * Draws dots along the segment from the touch point toward the anchor, one step per brush width,
 * each pushed off its step by a random offset of up to 20 pixels.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeCrazyDots extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
		
		float x;
		float y;
		
        float dx = strokeParams.anchorX - strokeParams.x;
        // If the touch point equals the anchor, both deltas become 1, so the distance is about
        // 1.41 and the loop still draws at least one dot.
        if(dx == 0.f) {
        	dx = 1.f;
        }
        float dy = strokeParams.anchorY - strokeParams.y;
        if(dy == 0.f) {
        	dy = 1.f;
        }
        float distMagnitude = (float) Math.hypot(dx, dy);
        
        // The 0.9 floor keeps a zero or tiny brush width from dividing by zero or making the step
        // count huge.
        float lineWidth = Math.max(0.9f, strokeParams.brushWidth);
        // For a distance of 100 and a brush width of 10, steps is 10, and dx, dy become the move
        // per step, so dots land at stepCount 0 to 9.
        float steps = distMagnitude / lineWidth;
        dx = dx / steps;
        dy = dy / steps;

        float radius = 20.f;
		for (float stepCount = 0.f; stepCount < steps; stepCount = stepCount + 1.f) {
			// Takes cos and sin of separate random angles over a full turn, so each dot lies
			// within 20 pixels on each axis, in a square rather than on a circle.
			x = (float) Math.cos(utils.ranged_random(6.2831855f))*radius + strokeParams.x + dx*stepCount;
			y = (float) Math.sin(utils.ranged_random(6.2831855f))*radius + strokeParams.y + dy*stepCount;
			utils.drawPoint(pathDraw, strokeParams.lineCap, x, y, strokeParams.brushWidth);
		}

	}


}
