/*
 * Keeps an off-screen ARGB bitmap that finished strokes are painted into, plus a live path and up
 * to fifteen mirror paths for the stroke in progress. onTouchEventGuts handles touch events in
 * three ways: a down sets up the paints and colors and binds the finger's TouchData to a
 * StrokeParams slot; a move past a one-pixel tolerance redraws through drawOperation; an up
 * commits the pending paths to the bitmap and frees the slot. drawOperation renders the stroke
 * once, then once for each repeat of each registered StrokeTransform. draw layers the background
 * color, optional background image, committed bitmap and live paths onto a supplied canvas.
 * liveWallpaperInit must run before any touch, drawing or paint-setting call, since it creates the
 * paints, bitmap and slot arrays.
 */
package com.zenbevo.trippingfest;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

public class LiveWallpaper {

    /**
     * Static, so shared by every instance; only ACTION_MOVE updates it, and sendAnActionUp replays
     * it, so it holds the last accepted move point, or -1 before any move.
     */
    static float lastX = -1;
    static float lastY = -1;

private static String[] debugAction = { "down", "up", "move", "3", "outside", "pointerDown", "pointerUp" };

private final int MAX_TOUCHES = 1;
private final int STROKE_TRANSFORM_COUNT = 6;
/**
 * drawOperation indexes mirrorPath and mirrorPaint by a running count across all transforms, with
 * no bounds check, so the repeatCount values of the registered transforms must sum to at most
 * this.
 */
private final int N_MIRRORS = 15;

private StrokeParams[] sparams = new StrokeParams[MAX_TOUCHES];
/**
 * Filled from index 0 with no gaps; every loop over it stops at the first null, and
 * removeTransform keeps it packed.
 */
private StrokeTransform[] strokeTransforms = new StrokeTransform[STROKE_TRANSFORM_COUNT];
private int[] mirrorColors = new int[N_MIRRORS];
private Path[] mirrorPath = new Path[N_MIRRORS];
private Paint[] mirrorPaint = new Paint[N_MIRRORS];

private TouchData[] touchData = new TouchData[MAX_TOUCHES];
private boolean touchingScreen = false;



private int imageWidth;
private int imageHeight;

private Bitmap andrBitmap;
private Canvas andrCanvas;
Path ourPath = new Path();
private Paint andrPaint;
private Paint andrBitmapPaint;
private MaskFilter mEmboss;
private MaskFilter mBlur;

private int brushWidth;
private Paint.Cap lineCap;
private int drawingAlphaValue;
private PorterDuffXfermode blendMode;

private boolean shouldDrawDefault;

private ColorTF randomColor;
private ColorTF drawingColor;
enum DrawingColorMode {
	DrawingColorModeChangeEveryDrawCycle,
	DrawingColorModeChangeEveryTouch,
}
private DrawingColorMode drawingColorMode;
private boolean keepMirrorColor;
private ColorTF touchColor;
public DrawingStroke currentDrawingStroke;
private int alphaValue;
private int filterN;
private boolean useAlpha;
private int ourBackgroundColor;
private Bitmap backgroundImage;
private StrokeParams savedStrokeParams = new StrokeParams();

enum DrawingMode {
	DrawingModeCrazy,
	DrawingModePrecision,
}
private DrawingMode drawingMode;

private final String getXname = "getX";
private final String getYname = "getY";
private final String getPointerIdName = "getPointerId";
private final String getPointerCountName = "getPointerCount";
private final String findPointerIndexName = "findPointerIndex";

private final int TOLERANCE = 1;

Bitmap finalBitmap = null;

/**
 * Returns false if an OutOfMemoryError is thrown, leaving the fields only partly set. The bitmap
 * alone needs width*height*4 bytes, for example 1080*1920*4 = 8,294,400.
 */
public boolean liveWallpaperInit(Canvas c, int width, int height)
{
	boolean success = false;
	try {
		andrPaint = new Paint();
		andrPaint.setAntiAlias(true);
		andrPaint.setDither(true);
		andrPaint.setColor(0xFF000000);
		andrPaint.setStyle(Paint.Style.STROKE);
		andrPaint.setStrokeJoin(Paint.Join.ROUND);
		andrPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 8, 3.5f);
		mBlur = new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
		imageWidth = width;
		imageHeight = height;

		andrBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		andrCanvas = new Canvas(andrBitmap);
		
		ourPath = new Path();
		andrBitmapPaint = new Paint(Paint.DITHER_FLAG);

		brushWidth = 20;
		lineCap = Paint.Cap.ROUND;
		
		for (int i = 0; i < MAX_TOUCHES; ++i) {
			sparams[i] = new StrokeParams();
			sparams[i].imageWidth = imageWidth;
			sparams[i].imageHeight = imageHeight;
			sparams[i].brushWidth = brushWidth;
			sparams[i].lineCap = lineCap;
			sparams[i].state = StrokeParams.StrokeParamsTouchMappings.Available;
			sparams[i].coordinateUpdateCount = 0;
			sparams[i].touchData1 = null;
			sparams[i].touchData2 = null;
		}
		
		shouldDrawDefault = true;
		for (int i = 0; i < STROKE_TRANSFORM_COUNT; ++i) {
			strokeTransforms[i] = null;
		}
		for (int i = 0; i < mirrorPath.length; ++i) {
			mirrorPath[i] = new Path();
			mirrorPaint[i] = new Paint();
		}
		for (int i = 0; i < touchData.length; ++i) {
			touchData[i] = new TouchData();
			touchData[i].TouchDataInit();
		}
		
		drawingColorMode = DrawingColorMode.DrawingColorModeChangeEveryDrawCycle;
		randomColor = new ColorRandom(0xffffffff, 0xff000000, TrippingFest.ColorSpace.RGB, TrippingFestSettings.colorRandomSmoothness);
		drawingColor = new ColorRandom(0xffffffff, 0x00000000, TrippingFest.ColorSpace.RGB, TrippingFestSettings.colorRandomSmoothness);
		// The per-touch color starts as one sample of randomColor and is resampled on each new
		// gesture in DrawingColorModeChangeEveryTouch.
		touchColor = new ColorSimple(randomColor.getColor());

		useAlpha = false;
		alphaValue = 0xff;
		drawingAlphaValue = alphaValue;
		ourBackgroundColor = 0xff000000;
		drawingMode = DrawingMode.DrawingModeCrazy;
		keepMirrorColor = true;
	
		currentDrawingStroke = new StrokeLine();
	
		// A null xfermode clears any blend mode on the paint, so strokes composite normally until
		// setBlendMode is called.
		blendMode = null;
		
		andrPaint.setXfermode(blendMode);

		filterN = 0;
		success = true;
	} catch (OutOfMemoryError err) {
	}
	return success;
}

public boolean getMirrorSameColorForAll() {
	return keepMirrorColor;
}

public void setMirrorSameColorAll(boolean f) {
	keepMirrorColor = f;
}

public void setShouldDrawDefault(boolean f) {
	shouldDrawDefault = f;
}

public boolean getShouldDrawDefault() {
	return shouldDrawDefault;
}

public void setDrawingColorMode(DrawingColorMode mode) {
	drawingColorMode = mode;
}

public DrawingColorMode getDrawingColorMode() {
	return drawingColorMode;
}

public void setBlendMode(PorterDuffXfermode mode) {
	blendMode = mode;
	andrPaint.setXfermode(blendMode);
}

public PorterDuffXfermode getBlendMode() {
	return blendMode;
}

public DrawingStroke getDrawingStroke() {
	return currentDrawingStroke;
}
public void setDrawingStroke(DrawingStroke newDrawingStroke) {
	currentDrawingStroke = newDrawingStroke;
}

public int getImageWidth() {
	return imageWidth;
}

/**
 * When alpha is off, strokes are fully opaque, but alphaValue is kept so that turning alpha back
 * on restores it.
 */
public void setUseAlpha(boolean newUseAlpha) {
	useAlpha = newUseAlpha;
	if (useAlpha) {
		drawingAlphaValue = alphaValue;
	} else {
		drawingAlphaValue = 255;
	}	
}

public void setAlphaValue(int newAlphaValue) {
	alphaValue = newAlphaValue;
	if (useAlpha) {
		drawingAlphaValue = alphaValue;
	}
}

/**
 * 0 clears the mask filter, 1 embosses and 2 blurs; any other value is stored but leaves the
 * current filter in place.
 */
public void setFilter(int newFilterN) {

	filterN = newFilterN;
	switch (filterN) {
	case 0:
		andrPaint.setMaskFilter(null);
		break;
	case 1:
		andrPaint.setMaskFilter(mEmboss);
		break;
	case 2:
		andrPaint.setMaskFilter(mBlur);
		break;
	default:
		break;
	}
}


public void setDrawingColor(ColorTF newDrawingColor) {
	drawingColor = newDrawingColor;
}

public ColorTF getDrawingColor( ) {
	return drawingColor;
}

public int getOurBackgroundColor() {
	return ourBackgroundColor;
}

public void setOurBackgroundColor(int newBackgroundColor) {
	ourBackgroundColor = newBackgroundColor;
	
}

public void setColorMode(DrawingColorMode mode) {
	drawingColorMode = mode;
}

/**
 * Ends finger 0's stroke at the last accepted move point, as if the finger had lifted there.
 */
public void sendAnActionUp() {
	onTouchEventGuts(lastX, lastY, MotionEvent.ACTION_UP, 0);
}

/**
 * finger indexes touchData, which has MAX_TOUCHES = 1 entry, so only finger 0 is valid. Always
 * returns true.
 */
public boolean onTouchEventGuts(float currentPointX, float currentPointY, int action, int finger)  {

	if (RecordPlayback.recording) {
		RecordPlayback.mouse(currentPointX, currentPointY, action, finger);		
	}
	
	int t;
	int i;

	
	switch (action) {

	case MotionEvent.ACTION_DOWN:
	case MotionEvent.ACTION_POINTER_DOWN:

	    configureDrawingObjects(currentDrawingStroke);	
	    
		// Only the first finger down in a gesture resets the mirror paths and picks a new touch
		// color.
		if (!touchingScreen) {
			//clear mirror paths
			int totalMirrors = 0;
			// For example, transforms with repeatCount 3 and 4 give totalMirrors 7, so mirrors 0
			// to 6 are reset.
			for (t = 0; t < strokeTransforms.length; ++t) {
				if (strokeTransforms[t] == null) {
					break;
				}
				totalMirrors += strokeTransforms[t].repeatCount;
			}

			if (totalMirrors >= 1) {
				for (t = 0; t < totalMirrors; ++t) {
					mirrorPath[t].reset();
					// Copied after configureDrawingObjects, so the mirror paints share the main
					// paint's style, mask filter and blend mode.
					mirrorPaint[t].set(andrPaint);
					mirrorPaint[t].setStrokeWidth(brushWidth);
					mirrorPaint[t].setStrokeCap(lineCap);
				}
			}	
			if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryTouch) {
				touchColor.setColor(randomColor.getColor());
				int touchRgbTemp = touchColor.getColor();
				configContextColors(touchRgbTemp, drawingAlphaValue);
				//change mirror colors
				if (!keepMirrorColor) {
					// With keepMirrorColor off, each mirror gets its own random color for the
					// whole gesture; drawOperation reads these from mirrorColors.
					if (totalMirrors >= 1) {
						for (t = 0; t < totalMirrors; ++t) {
							if (mirrorPaint[t] != null) {
								mirrorColors[t] = randomColor.getColor();
								configPaintColors(mirrorPaint[t], mirrorColors[t], drawingAlphaValue);
							}
						}
					}
				}
			}
			touchingScreen = true;
		}

		//get strokeParams for each finger
		touchData[finger].TouchDataInit();	
		StrokeParams freeTouch = getNextStrokeParams(touchData[finger], sparams, currentDrawingStroke.isAnchorFriendly());
		if (freeTouch != null) {
			// Anchor, current, previous and initial coordinates all start at the down point.
			freeTouch.anchorX = currentPointX;
			freeTouch.anchorY = currentPointY;
			freeTouch.x = freeTouch.anchorX;
			freeTouch.y = freeTouch.anchorY;
			freeTouch.prevX = freeTouch.anchorX;
			freeTouch.prevY = freeTouch.anchorY;
			
			freeTouch.initialX = freeTouch.anchorX;
			freeTouch.initialY = freeTouch.anchorY;
			drawOperation(currentDrawingStroke, freeTouch);
		}
			
		break;
	case MotionEvent.ACTION_MOVE:

		StrokeParams p = touchData[finger].getStrokeParams();

		// Moves within TOLERANCE of the last accepted point on both axes are ignored and leave
		// lastX/lastY unchanged. From (100,100), a move to (101,100.5) is skipped and a move to
		// (101.5,100) draws. ACTION_DOWN does not set lastX/lastY, so the first move is compared
		// with the previous gesture's last point.
		if (Math.abs(lastX - currentPointX) > TOLERANCE || 
			Math.abs(lastY - currentPointY) > TOLERANCE) {
			if (p != null) {
				// For anchor-friendly strokes, the boolean from setDrawingCoordinates decides
				// whether to redraw; other strokes redraw on every accepted move.
				if (touchData[finger].setDrawingCoordinates(currentPointX, currentPointY) || !currentDrawingStroke.isAnchorFriendly()) {
					drawOperation(currentDrawingStroke, p);
				}
			}
			lastX = currentPointX;
			lastY = currentPointY;
		}
		break;
	case MotionEvent.ACTION_UP:
		// Falls through into the pointer-up handling after marking the gesture as over.
		touchingScreen = false;
	case MotionEvent.ACTION_POINTER_UP:
		touchDataEnded(touchData[finger].getStrokeParams(), touchData[finger], currentDrawingStroke.isAnchorFriendly());
		touchData[finger].setStrokeParams(null); 
		// Commits the live path and every mirror path to the bitmap. In precision mode this is the
		// only point where strokes become permanent.
		andrCanvas.drawPath(ourPath, andrPaint);	
		ourPath.reset();	
		if (mirrorPath != null) {
			for (i = 0; i < mirrorPath.length; ++i) {
				if (mirrorPath[i] != null && mirrorPaint[i] != null) {
					andrCanvas.drawPath(mirrorPath[i], mirrorPaint[i]);
					mirrorPath[i].reset();
				}
			}
		}				
		break;
	default:
		break;
	}
	
	// Once no finger is down, every TouchData is replaced and every slot is returned to Available
	// with no fingers attached.
	if (!touchingScreen) {
		//reset sparams
		for (i = 0; i < MAX_TOUCHES; ++i) {
			touchData[i] = new TouchData();
			touchData[i].TouchDataInit();
			sparams[i].state = StrokeParams.StrokeParamsTouchMappings.Available;
			sparams[i].coordinateUpdateCount = 0;
			sparams[i].touchData1 = null;
			sparams[i].touchData2 = null;
		} 
	}
	
	return true;

}

/**
 * In DrawingColorModeChangeEveryDrawCycle, drawingColor is sampled once per call and again for
 * each mirror when mirror colors differ.
 */
private void drawOperation(DrawingStroke stroke, StrokeParams strokeParameters) {
	int rgb = 0;
	
	// get draw color
	if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryDrawCycle) {
		rgb = drawingColor.getColor();
	} else if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryTouch) {
		rgb = touchColor.getColor();
	}
	
	// configure paint colors
	configContextColors(rgb, drawingAlphaValue);
	
	// reset the path
	ourPath.reset();
	
	// draw the default icon
	if (shouldDrawDefault) {
		stroke.strokeAction(ourPath, strokeParameters);
		// Crazy mode paints each segment into the bitmap at once and clears the path. Precision
		// mode leaves only the latest strokeAction output in the path, for draw to show and the up
		// event to commit.
		if (drawingMode != DrawingMode.DrawingModePrecision) {
			andrCanvas.drawPath(ourPath, andrPaint);
			ourPath.reset();
		}
	}
	
	int mirrorColorIndex = 0;
	// Saves the untransformed coordinates; they are copied back after each mirror so that every
	// transformed copy starts from the original point, not from the previous copy.
	StrokeParams.copyCoordinates(savedStrokeParams, strokeParameters);
	// repeat the icon for each mirror
	for (int m = 0; m < strokeTransforms.length; ++m) {
		StrokeTransform strokeTransform = strokeTransforms[m];
		if (strokeTransform == null) {
			break;
		}
		// The loop counter is the transform's own field i, so after the loop it equals
		// repeatCount.
		for (strokeTransform.i = 0; strokeTransform.i < strokeTransform.repeatCount; ++strokeTransform.i) {
			// get right color from mirrorColors
			if (!keepMirrorColor) {
				if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryDrawCycle) {
					rgb = drawingColor.getColor();
				} else if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryTouch) {
					rgb = mirrorColors[mirrorColorIndex];
				}
			}
			// set color of path
			configPaintColors(mirrorPaint[mirrorColorIndex], rgb, drawingAlphaValue);
			
			Path mirrorPathCurrent = mirrorPath[mirrorColorIndex];
			mirrorPathCurrent.reset();
			
			strokeTransform.doTransform(strokeParameters);
			
			stroke.strokeAction(mirrorPathCurrent, strokeParameters);
			StrokeParams.copyCoordinates(strokeParameters, savedStrokeParams);
			
			if (drawingMode != DrawingMode.DrawingModePrecision) {
				andrCanvas.drawPath(mirrorPathCurrent, mirrorPaint[mirrorColorIndex]);					
				mirrorPathCurrent.reset();
			}
			mirrorColorIndex++;
		}
	}		
}

public void setDrawingMode(DrawingMode newDrawingMode) {
	drawingMode = newDrawingMode;
}


public void setBrushWidth(int newBrushWidth) {
	brushWidth = newBrushWidth;
	for (int i = 0; i < MAX_TOUCHES; ++i) {
		sparams[i].brushWidth = brushWidth;
	}
}

/**
 * Replaces a transform of the same type, or takes the first empty slot. Returns false when all six
 * slots hold other types.
 */
public boolean addTransform(StrokeTransform st) {
	boolean b = false;
	for (int i = 0; i < STROKE_TRANSFORM_COUNT; ++i) {
		if (strokeTransforms[i] == null || strokeTransforms[i].getTransform() == st.getTransform()) {
			strokeTransforms[i] = st;
			b = true;
			break;
		}
	}
	return b;		
}

/**
 * Scans from the end, so previousTransformIndex is the last occupied slot. The match is
 * overwritten with that last transform and the last slot is nulled, which keeps the array packed.
 * For example, [A,B,C] with A removed gives [C,B,null]. Returns false if no slot holds the type.
 */
public boolean removeTransform(StrokeTransform.StrokeTransformType transform) {

	boolean b = false;

	int previousTransformIndex = -1;
	for (int i = STROKE_TRANSFORM_COUNT - 1; i >= 0; --i) {
		if (strokeTransforms[i] == null) {
			continue;
		}
		if (previousTransformIndex == -1) {
			previousTransformIndex = i;
		}

		if (strokeTransforms[i].getTransform() == transform) {
			b = true;
			strokeTransforms[i] = strokeTransforms[previousTransformIndex];
			if (previousTransformIndex != -1) {
				strokeTransforms[i] = strokeTransforms[previousTransformIndex];
				strokeTransforms[previousTransformIndex] = null;
			} else {
				strokeTransforms[i] = null;
			}
			break;
		}
	}

	return b;
}

/**
 * Sets the paint style, stroke width and stroke cap for the given stroke
 * before drawing
 */
private void configureDrawingObjects(DrawingStroke stroke) {
	DrawingStroke.DrawType strokeDrawType = stroke.getDrawType();
	
	switch (strokeDrawType) {
	case DrawTypeFill:
		andrPaint.setStyle(Paint.Style.FILL);
		break;
	case DrawTypeStroke:
	case DrawTypeNone:
		andrPaint.setStyle(Paint.Style.STROKE);
		break;
	}
	
	andrPaint.setStrokeWidth(brushWidth);
	andrPaint.setStrokeCap(lineCap);

}

public boolean hasBackgroundImage() {
	return backgroundImage != null;
}

public StrokeTransform[] getStrokeTransforms() {
	return strokeTransforms;
}

public void setLineCap(Paint.Cap newLineCap) {
	lineCap = newLineCap;
	for (int i = 0; i < MAX_TOUCHES; ++i) {
		sparams[i].lineCap = newLineCap;
	}
}

public Paint.Cap getLineCap() {
	return lineCap;
}

/**
 * First looks for a slot that already holds one finger, attaches this finger as touchData2, marks
 * the slot as current and anchor, and returns it. Otherwise it takes the last Available slot,
 * mapping it to current only (anchor-friendly) or to both. Returns null when every slot is fully
 * mapped.
 */
private StrokeParams touchDataStartedMovingAnchorRegular(TouchData touchData, StrokeParams[] sparams, boolean isDrawingStrokeAnchorFriendly) {
	StrokeParams freeTouch = null;
	
	
	for (int j = 0; j < MAX_TOUCHES; ++j) {
		switch (sparams[j].state) {
		 case MappedToCurrent:
		 case MappedToAnchor:
			 // this point is completed, so we don't do anything with it except setting it to be MapedToCurrentAndAnchor
			sparams[j].state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor;
			// must find the one that is being used as the current finger and set it as the anchor
			// must find the one that is being used as the anchor and set it as the current finger
			if (isDrawingStrokeAnchorFriendly) {
				// For anchor-friendly strokes the earlier finger becomes the anchor modifier and
				// the new finger drives the current point.
				sparams[j].touchData1.setIsAnchorModifier(true);  // touchData1 will have been the anchor finger
				touchData.setIsAnchorModifier(false);
			}
			else {
				touchData.setIsAnchorModifier(false);
				sparams[j].touchData1.setIsAnchorModifier(false);  // touchData1 will have been the anchor finger
			}

			sparams[j].touchData2 = touchData;               
			touchData.setStrokeParams(sparams[j]);
			freeTouch = sparams[j];
			return freeTouch;
		 case Available:
			 freeTouch = sparams[j];
		 default:
			break;
		}
	}

	if (freeTouch != null) {
		touchData.setIsAnchorModifier(false);  // might as well be explicit about this, even though this is the default for isAnchorModifier
		if (currentDrawingStroke.isAnchorFriendly()) {
			freeTouch.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrent;			
		}
		else
		{
			// this is a "double-barreled" stroke.  The anchor (touchData1) and the current (touchData2) have the same physical position.
			// hence the stroke uses touchData2's position when it is requested to update the x and y coordinates when updateCoordinates()
			// is called.
			freeTouch.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor;
		}
		touchData.setStrokeParams(freeTouch);
		freeTouch.touchData1 = touchData;  // touchData1 will be the anchor and the current finger, if this is a double-barreled stroke
	}		
	return freeTouch;		
}

@SuppressWarnings("null")
private StrokeParams getNextStrokeParams(TouchData touchData, StrokeParams[] sparams, boolean isDrawingStrokeAnchorFriendly) {
	StrokeParams freeTouch = null;
	if (touchData.getStrokeParams() == null) {
		freeTouch = touchDataStartedMovingAnchorRegular(touchData, sparams, isDrawingStrokeAnchorFriendly);
	} 
	return freeTouch;
}

/**
 * For a slot shared by two fingers, the remaining finger keeps the slot: touchData1 is moved over
 * if the lifted finger was touchData1. The new state depends on whether the lifted finger was the
 * anchor modifier. A single-finger slot becomes Available.
 */
private void touchDataEnded(StrokeParams p, TouchData currentTouchData, boolean isDrawingStrokeAnchorFriendly) {
	if (p != null) {
		if (p.state == StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor) {
			// there are two touch IDs associated with this one.
			// touchData2 is the current finger and touchData1 is the anchor finger.  
			//  ... or touchData1 and touchData 2 are the same
			if (p.touchData2 != null) {
				if (currentTouchData == p.touchData1) {
					// make touchData2 used for both (hopefully, it will have either a current position or an anchor or both
					// positions associated with it
					p.touchData1 = p.touchData2;
					p.touchData2 = null;
				}
				
				// redesignate the anchor and current finger
				if (currentTouchData.isAnchorModifier) {
					assert(p.touchData1 != null);  // should not be null at this point in the code
					p.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrent;
					p.touchData1.setIsAnchorModifier(false);
				} else {
					p.state = StrokeParams.StrokeParamsTouchMappings.MappedToAnchor;
					if (isDrawingStrokeAnchorFriendly) {
						assert(p.touchData1 != null);  // should not be null at this point in the code
						p.touchData1.setIsAnchorModifier(true);		
					}
				}
			}
			else {
				p.state = StrokeParams.StrokeParamsTouchMappings.Available;
				p.touchData1 = null;
				p.touchData2 = null;
			}
		} else {
			// state is MappedToCurrent
			p.state = StrokeParams.StrokeParamsTouchMappings.Available;
			p.touchData1 = null;
			p.touchData2 = null;
		}
	}
}


/**
 * Keeps the low 24 RGB bits and puts alpha in the top byte; rgb 0xFF123456 with alpha 0x80 gives
 * 0x80123456. alpha must be 0 to 255, since any higher bits are shifted out.
 */
private void configContextColors(int rgb, int alpha) {
	int color;
	
	color =  (rgb & 0xffffff)
			| (alpha << 24);
	andrPaint.setColor(color);
	
}

/**
 * Same packing as configContextColors, applied to any paint.
 */
private static void configPaintColors(Paint p, int rgb, int alpha) {
	int color;
	
	color =  (rgb & 0xffffff)
			| (alpha << 24);
	p.setColor(color);

}

private static Paint clonePaint(Paint original) {
	Paint p = new Paint();
	p.set(original);
	return p;
}




/**
 * Order sets stacking: background color, optional background image, committed bitmap, then the
 * live and mirror paths, so an unfinished precision stroke shows on top. An OutOfMemoryError
 * leaves the frame partly drawn.
 */
public void draw(Canvas canvas) {
	
	try {
		
		//draw background
		canvas.drawColor(ourBackgroundColor);
		
		if (backgroundImage != null) {
			canvas.drawBitmap(backgroundImage, 0.0F, 0.0F, andrBitmapPaint);
		}
	
		canvas.drawBitmap(andrBitmap, 0.0F, 0.0F, andrBitmapPaint);
		canvas.drawPath(ourPath, andrPaint);
		

		if (mirrorPath != null) {
			for (int i = 0; i < mirrorPath.length; ++i) {
				if (mirrorPath[i] != null && mirrorPaint[i] != null) {
					canvas.drawPath(mirrorPath[i], mirrorPaint[i]);
				}
			}
		}		
	} catch (OutOfMemoryError err) {
		
	}
}





}
