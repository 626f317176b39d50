/*
 * Base class for drawing patterns plus a static registry of them. Its defaults draw nothing,
 * report stroke drawing, accept anchoring and have no options, so the registered stroke types can
 * override what they need. Both registry arrays are built lazily once, and index i in one matches
 * index i in the other, so mapStrokeName2ordinal yields an index into the stroke array.
 */
package com.zenbevo.trippingfest;

import android.graphics.Path;

public class DrawingStroke {
	
	public enum DrawType {
		DrawTypeStroke,
		DrawTypeFill,
		DrawTypeNone
	}
	
	public static DrawingStroke[] allStrokes = null;
	public static String[] allStrokeNames = null;
	/**
	 * Holds 26 flags, one per menu entry: 25 strokes plus one more slot, whose index 25 becomes
	 * MENU_PATTERN_UPGRADE.
	 */
	public static boolean[] grayedItemsLite = {false,false,false,true,true,true,
											false,true,true,false,
											true,false,true,true,
											true,true,true,true,
											false,true,true,false,
											false,true,true,false};
	public static int MENU_PATTERN_UPGRADE = grayedItemsLite.length - 1;

	public static DrawingStroke[] getAllDrawingStrokes() {
			// Created on the first call only; later calls return the same instances, so an option
			// set on a stroke persists.
			if(allStrokes == null) {
				allStrokes = new DrawingStroke[] {
	                new StrokeLine(),
	                new StrokeTarget(),
	                new StrokeTargetOval(),
	                new StrokeSymmetricLine(),
	                new StrokeDot(),
	                new StrokeTargetRect(),
	                new StrokePolar(),
	                new StrokePolarCentered(),
	                new StrokePolarFreehand(),
	                new StrokePolarFreehandCentered(),
	                new StrokeWave(),
	                new StrokeWindshieldWipers(),
	                new StrokeFullBox(),
	                new StrokeFullCircle(),
	                new StrokeRectangleHollow(),
	                new StrokeOvalHollow(),
	                new StrokeTrickyLine(),
	                new StrokeConfetti(),
	                new StrokeSwirl(),
	                new StrokeWindmill(),
	                new StrokePolygon(),
	                new StrokeFreehand(),
	                new StrokeStar(),
	                new StrokeCrazyDots(),
	                new StrokeRandom()
	        		};
			}
		
		return allStrokes;
	}

	public static String[] getAllDrawingStrokeNames() {
			if(allStrokeNames == null) {
				allStrokeNames = new String[] {
	            		"Line",
	            		"Target",
	            		"TargetOval", 
	            		"SymmetricLine",
	            		"Dot",
						"TargetRect", 
						"Polar",
						"PolarCentered",
						"PolarFreehand",
						"PolarFreehandCentered",
						"Wave",
						"WindshieldWipers",
	            		"FullBox",
	            		"FullCircle",
	            		"RectangleHollow",
	            		"OvalHollow",
	            		"TrickyLine",
	            		"Confetti",
	            		"Swirl",
	            		"Windmill",	                    
	                    "Polygon",
	                    "Freehand",
	                    "Star",
	                    "CrazyDots",
	                    "Random"
				};
			}
		
		return allStrokeNames;
	}
	
	/**
	 * Case-sensitive lookup returning the first matching index, for example "Polar" gives 6;
	 * unknown or null names give -1.
	 */
	public static int mapStrokeName2ordinal(String name) {
		if(allStrokeNames==null) {
			getAllDrawingStrokeNames();
		}
		int strokeOrdinal = -1;
		for(int io=0; io<allStrokeNames.length; io++) {
			if(allStrokeNames[io].equals(name)) {
				strokeOrdinal = io;
				break;
			}
		}
		return strokeOrdinal;
	}

	public void setOption(int option) {

	}

    public int getOptionCount() {
    	return 0;
    }
    
	public void strokeAction(Path path,StrokeParams strokeParams) {
		
	}
	
	/**
	 * Default drawing mode for subclasses that do not override it.
	 */
	public DrawType getDrawType() {
		return DrawType.DrawTypeStroke;
	}
	
	public boolean isAnchorFriendly() {
		return true;
	}
}
