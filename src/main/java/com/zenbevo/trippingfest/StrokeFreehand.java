/*
 * Adds the segment from the previous touch point to the current one, so successive calls join into
 * one continuous line; it ignores the anchor.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class StrokeFreehand extends DrawingStroke {

	@Override
	public void strokeAction(Path pathDraw, StrokeParams strokeParams) {
        pathDraw.moveTo(strokeParams.prevX, strokeParams.prevY);
        pathDraw.lineTo(strokeParams.x, strokeParams.y);
	}

	@Override
	public boolean isAnchorFriendly() {
		return false;
	}

}
