/*
 * Scatters a cluster of dots around the touch point on each call, with their count and spread
 * taken from one of three presets that setOption picks.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeConfetti extends DrawingStroke {

	/**
	 * Zero means no option has been applied yet; strokeAction checks it.
	 */
	float radius = 0.f;
	int dotCount;
	int currentOption;

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {

		
		// Applies preset 0 on first use, so a stroke works even when setOption was never called.
		if(radius == 0.f) {
			setOption(0);
		}
		
		float x;
		float y;
		
		for (int i = 0; i < dotCount; i++) {
			
			// The sign of each offset is picked by randomRecordPlay and its size by
			// ranged_random(radius), independently for x and y.
			if(utils.randomRecordPlay() >= 0.5 ) {
				// negative radius
				x = -utils.ranged_random(radius);
			} else {
				// positive radius
				x = utils.ranged_random(radius);
			}

			if(utils.randomRecordPlay() >= 0.5) {
				// negative radius
				y = -utils.ranged_random(radius);
			} else {
				// positive radius
				y = utils.ranged_random(radius);
			}
			x = x + strokeParams.x;
			y = y + strokeParams.y;
			utils.drawPoint(pathDraw, strokeParams.lineCap, x, y, strokeParams.brushWidth);
		}
	}

	@Override
	public boolean isAnchorFriendly() {
		return false;
	}

	@Override
	public int getOptionCount() {
		return 3;
	}
	
	@Override
    public void setOption(int option) {
		
		
		switch(option) {
		// Presets rise together: 7 dots at radius 10, 17 at 40, 40 at 90.
		case 0:
			radius = 10.f;
			dotCount = 7;
			break;
		case 1:
			radius = 40.f;
			dotCount = 17;
			break;
		case 2:
			radius=90.f;
			dotCount = 40;
			break;
		}
		// An option outside 0 to 2 keeps the previous radius and dot count but is still recorded
		// here.
		currentOption = option;
    }

	
}
