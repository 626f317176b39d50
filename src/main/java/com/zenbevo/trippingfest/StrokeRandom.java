package com.zenbevo.trippingfest;

import android.graphics.Path;

/**
 * Delegates each call to another stroke chosen at random.
 */
public class StrokeRandom extends DrawingStroke
{

	DrawingStroke currentDrawingStroke = null;
	private DrawingStroke[] allStrokes = null;
	int allStrokesSize;
	
	@Override
	public void strokeAction(Path path, StrokeParams strokeParams)
	{	
		if(allStrokes == null) {
			// The stroke list is fetched once and kept for later calls.
			allStrokes = DrawingStroke.getAllDrawingStrokes();
			allStrokesSize = allStrokes.length;
		}
		
		// A new stroke is chosen on the first call, and afterwards whenever randomRecordPlay()
		// exceeds 0.5.
		if (utils.randomRecordPlay() > 0.5 || currentDrawingStroke == null)
        {
            // get a new drawing stroke if necessary
			currentDrawingStroke = allStrokes[utils.rangedRecordPlayRandom(0, allStrokesSize-2)];

			int optionCount = currentDrawingStroke.getOptionCount();
			// Strokes without options are left alone; the upper bound is excluded.
			if (optionCount != 0) {
				currentDrawingStroke.setOption(utils.rangedRecordPlayRandom(0, optionCount));
			}
        }
		
		currentDrawingStroke.strokeAction(path, strokeParams);
	}
}
