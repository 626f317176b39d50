/*
 * Keeps an off-screen ARGB drawing layer the size of the display, turns touch events into paths
 * drawn on it, and composes that layer over a background color and an optional background image
 * for display, export and undo. onTouchEvent reads the coordinates of each pointer, using
 * reflection for the multi-touch accessors, and passes them to onTouchEventGuts. That method maps
 * pointer ids to TouchData and pooled StrokeParams, and drawOperation asks the current
 * DrawingStroke to build a path, once plainly and once more for each repeat of every registered
 * StrokeTransform. viewTrippingFestInit must run before anything else, because it creates the
 * paints, bitmaps, canvases and pools that the other methods use without null checks. A single
 * undo buffer is swapped with the drawing layer. A startup-help state machine borrows the layer
 * for help frames and blocks touches until the help ends.
 */
package com.zenbevo.trippingfest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import java.lang.reflect.Method;

public class TrippingFestDrawer {
	
	/**
	 * Builds the path geometry for every touch; it is read on each down, move and up, so replacing
	 * it mid-gesture changes the anchor handling of pointers already down.
	 */
	public DrawingStroke currentDrawingStroke;
	/**
	 * Applied to andrPaint on every down by configureDrawingObjects and pushed into each
	 * StrokeParams by setBrushWidth; setLineCap does the same for lineCap.
	 */
	private int brushWidth;
	private Paint.Cap lineCap;

	/**
	 * Null clears the transfer mode on andrPaint; mirror paints only pick up a change when they
	 * copy andrPaint on the next first touch.
	 */
	private PorterDuffXfermode blendMode;
    public Bitmap backgroundImage;
	
    /**
     * True from the first down of a gesture until ACTION_UP; while it is false, the end of
     * onTouchEventGuts resets every touch mapping.
     */
    public boolean touchingScreen;
    
    /**
     * When true, every mirrored copy is drawn in the same color as the main stroke of that draw
     * cycle.
     */
    private boolean keepMirrorColor;
    
	/**
	 * Holds the untransformed coordinates so each transformed copy in drawOperation starts from
	 * the original point rather than from the previous copy.
	 */
	private StrokeParams savedStrokeParams = new StrokeParams();
	
	/**
	 * The drawing layer: transparent except where strokes or help frames were drawn; andrCanvas
	 * must be rebound whenever this field is replaced, as undoLastTouch does.
	 */
	private Bitmap andrBitmap;
    private Canvas andrCanvas;
    /**
     * Size of both the TouchData and StrokeParams pools; pointers whose id is this value or higher
     * are dropped in onTouchEvent.
     */
    private final int MAX_TOUCHES = 6;   
    private final int STROKE_TRANSFORM_COUNT = 6;
	/**
	 * Pool of stroke states; each entry can be shared by at most two touches (touchData1 and
	 * touchData2), and its state field records how they are mapped.
	 */
	private StrokeParams sparams[] = new StrokeParams[MAX_TOUCHES];
	
	private int imageWidth;
    private int imageHeight;
	
	/**
	 * Kept packed from index 0: every loop over it stops at the first null, and removeTransform
	 * fills gaps to keep it that way.
	 */
	private StrokeTransform strokeTransforms[] = new StrokeTransform[STROKE_TRANSFORM_COUNT];
	
	private DrawingColorMode drawingColorMode;
	
	/**
	 * Moves idle to showing (drawStartupHelp state 1), showing to done (state 7), and done back to
	 * idle on the next touch through startupHelpEnd.
	 */
	enum startupHelpEnum
	{
		sheIdle,
		sheShowing,
		sheDone
	}
	
	private startupHelpEnum startupHelpState = startupHelpEnum.sheIdle;
	
	/**
	 * Names indexed by masked action code, 0 through 6.
	 */
	private static String debugAction[] = {"down", "up", "move", "3", "outside","pointerDown", "pointerUp"};
	/**
	 * One path and paint per transformed copy; the sum of repeatCount over all transforms must
	 * stay within this count, or drawOperation indexes past the arrays.
	 */
	private final int N_MIRRORS = 15;
	/**
	 * Per-copy colors chosen at the first touch in every-touch color mode and reused for the rest
	 * of the gesture.
	 */
	private int mirrorColors[] = new int[N_MIRRORS];
	private Path mirrorPath[] = new Path[N_MIRRORS];
	private Paint mirrorPaint[] = new Paint[N_MIRRORS];	
	
	/**
	 * Export target; getImageToSave returns this same bitmap every time, so a later call
	 * overwrites what an earlier caller received.
	 */
	private Bitmap saveBitmap;
    private Canvas saveCanvas;
    
    /**
     * One-step undo buffer; undoLastTouch swaps it with the drawing layer, so a second call acts
     * as redo.
     */
    private Bitmap undoBitmap = null;
    private Canvas undoCanvas = null;

    private boolean undoEnabled = true;
    
    /**
     * HasUndo after a checkpoint, toggled with HasRedo by undoLastTouch, and set to HasUnclear by
     * erase; getUndoStateIndex reports these as 0, 1 and 2.
     */
    enum DrawingViewUndoState {DrawingViewUndoStateHasUndo, DrawingViewUndoStateHasRedo, DrawingViewUndoStateHasUnclear};
    private DrawingViewUndoState undoState = DrawingViewUndoState.DrawingViewUndoStateHasUndo;

    /**
     * Every draw cycle reads drawingColor again on each drawOperation; every touch reads it once
     * at the first down into touchColor.
     */
    enum DrawingColorMode{
		DrawingColorModeChangeEveryDrawCycle,
		DrawingColorModeChangeEveryTouch
	}
    
    /**
     * Crazy commits each segment to the layer as soon as it is built; Precision leaves the latest
     * paths pending, where draw shows them, until the pointer goes up.
     */
    enum DrawingMode{
		DrawingModeCrazy,
		DrawingModePrecision
	}
    
    public DrawingMode drawingMode;
    
    // in:
    private int ourBackgroundColor;
    /**
     * Stored even while alpha is off, so turning useAlpha on later applies the last value given.
     */
    private int alphaValue;
    private boolean useAlpha;
    
    // internal:
    private int drawingAlphaValue;
    /**
     * Stops undoLastTouch from running again while it is already swapping bitmaps.
     */
    private boolean isUpdating;
	
	private ColorTF drawingColor;
	/**
	 * Used only to seed touchColor during initialization.
	 */
	private ColorTF randomColor;

	/**
	 * When false, only the transformed copies are drawn and the plain stroke is skipped.
	 */
	public boolean shouldDrawDefault = true;
	private ColorTF touchColor;

	/**
	 * Indexed by pointer id, not by pointer index, which is why ids of MAX_TOUCHES or more are
	 * filtered out first.
	 */
	private TouchData touchData[] = new TouchData[MAX_TOUCHES];
	/**
	 * Set by any touch event and cleared when the image is exported or loaded; blank is cleared by
	 * a touch or a load.
	 */
	public boolean dirty = false;
	public boolean blank = true;

	private Paint andrPaint;
	private Paint andrBitmapPaint;
	private MaskFilter mEmboss;
    private MaskFilter mBlur;
    
    /**
     * 0 removes the mask filter, 1 selects emboss, 2 selects blur; any other value is stored but
     * leaves the paint unchanged.
     */
    private int filterN;

    Bitmap finalBitmap = null;
	
	
	public boolean getMirrorSameColorForAll()
	{
		return keepMirrorColor;
	}
	
	public void setMirrorSameColorAll(boolean sameColorForAll)
	{
		keepMirrorColor = sameColorForAll;
	}
	
	public boolean getDirty()
	{
		return dirty;
	}
	
	public void setShouldDrawDefault(boolean newValue)
	{
		shouldDrawDefault = newValue;
	}
	
	public boolean getShouldDrawDefault()
	{
		return shouldDrawDefault;
	}
	
	public void setDrawingColorMode(DrawingColorMode newValue)
	{
		drawingColorMode = newValue;
	}
	
	public DrawingColorMode getDrawingColorMode()
	{
		return drawingColorMode;
	}
	
	/**
	 * Takes effect on andrPaint at once, but mirror paints only pick it up when they copy
	 * andrPaint at the next first touch.
	 */
	public void setBlendMode(PorterDuffXfermode newValue)
	{
		blendMode = newValue;
		andrPaint.setXfermode(blendMode);
	}
	
	public PorterDuffXfermode getBlendMode()
	{
		return blendMode;
	}
	
	public DrawingStroke getDrawingStroke()
	{
		return currentDrawingStroke;
	}
	
	public void setDrawingStroke(DrawingStroke newDrawingStroke)
	{
		
		currentDrawingStroke = newDrawingStroke;
	}
	
	public int getImageWidth() {
        return imageWidth;
    }
	
	
	/**
	 * Switching alpha off forces full opacity without forgetting alphaValue.
	 */
	public void setUseAlpha(boolean newUseAlpha)
	{
		useAlpha = newUseAlpha;
		if(useAlpha == true)
		{
			drawingAlphaValue = alphaValue;
		}
		else
		{
			drawingAlphaValue = 255;
		}
	}
	
	public void setAlphaValue(int newAlphaValue)
	{
		alphaValue = newAlphaValue;
		if(useAlpha==true)
		{
			drawingAlphaValue = alphaValue;
		}
	}
	
	/**
	 * Like the blend mode, the filter reaches mirror copies only at their next refresh from
	 * andrPaint.
	 */
	public void setFilter(int newFilterN)
	{
		filterN = newFilterN;
		
		switch (filterN)
		{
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
	
	public void setDrawingColor(ColorTF newDrawingColor)
	{
		drawingColor = newDrawingColor;
	}
	
	public ColorTF getDrawingColor()
	{
		return drawingColor;
	}
	
	public int getOurBackgroundColor()
	{
		return ourBackgroundColor;
	}
	public void setOurBackgroundColor(int newBackgroundColor)
	{
		ourBackgroundColor = newBackgroundColor;
	}
	
	public void setColorMode(DrawingColorMode dcm)
	{
		drawingColorMode = dcm;
	}
	
    /**
     * Composes in the same order as draw: background color, then background image, then drawing
     * layer. A failure returns null and leaves dirty set.
     */
    public Bitmap getImageToSave() 
    {
    	Bitmap bitmap = null;
    	try
    	{
	        saveBitmap.eraseColor(Color.BLACK);
		
			// A translucent background color is blended over the black from the erase above.
			saveCanvas.drawColor(ourBackgroundColor);
	        if (backgroundImage != null)
	        	saveCanvas.drawBitmap(backgroundImage, 0, 0, andrBitmapPaint);
	        saveCanvas.drawBitmap(andrBitmap, 0, 0, andrBitmapPaint);
	        bitmap = saveBitmap;
	        // Clearing dirty marks the current picture as saved.
	        dirty = false;
    	}
    	catch (Exception e) { }
        return bitmap;
    }
    /**
     * Scales the full export to w by h without keeping the aspect ratio; non-positive sizes make
     * createScaledBitmap throw.
     */
    public Bitmap getIconToSave(int w, int h)
    {
    	Bitmap bm = getImageToSave();
    	if (bm == null)
    		return null;
    	bm = Bitmap.createScaledBitmap(bm, w, h, false);
    	return bm;
    }
    
    public int getUndoStateIndex() {
    	int rv = 0;
    	switch (undoState) {
    	case DrawingViewUndoStateHasUndo :
    		rv = 0;
    		break;
    	case DrawingViewUndoStateHasRedo :
    		rv = 1;
    		break;
    	case DrawingViewUndoStateHasUnclear :
    		rv = 2;
    		break;
    	}
		return rv;
    }
    
    /**
     * With didMergeWithImage, flattens background color, image and drawing into the undo buffer,
     * so undoing an erase or load puts the old background into the drawing layer itself. Otherwise
     * it copies only the drawing layer. Running out of memory keeps the previous buffer.
     */
    private void undoCheckpoint(boolean didMergeWithImage)
    {
    	if (undoEnabled)
    	{
    		// The state is set before copying, so a failed copy still reports HasUndo.
    		undoState = DrawingViewUndoState.DrawingViewUndoStateHasUndo;

    		try {
    			if (didMergeWithImage)
    			{
    				// undoBitmap may have been replaced by a copy since undoCanvas was made.
    				undoCanvas.setBitmap(undoBitmap);
    				undoCanvas.drawColor(ourBackgroundColor);
    				if (backgroundImage != null)
    					undoCanvas.drawBitmap(backgroundImage, 0, 0, andrBitmapPaint);		    			
    				undoCanvas.drawBitmap(andrBitmap, 0, 0, andrBitmapPaint);
    			}
    			else
    			if (andrBitmap != null)
    				undoBitmap = andrBitmap.copy(andrBitmap.getConfig(), true);
    		}
    		catch (OutOfMemoryError e) { }
    	}
    }
    
    /**
     * Swaps the drawing layer with the undo buffer. For example, with layer A and buffer B, one
     * call leaves layer B and buffer A, and a second call restores A. HasUndo and HasUnclear both
     * become HasRedo.
     */
    public void undoLastTouch()
    {
    	if (isUpdating == true) 
    		return;
    	try {
        	isUpdating = true;

    		if (undoState == DrawingViewUndoState.DrawingViewUndoStateHasUndo ||
    			undoState == DrawingViewUndoState.DrawingViewUndoStateHasUnclear)
    		{
    			undoState = DrawingViewUndoState.DrawingViewUndoStateHasRedo;
    		}
    		else if (undoState == DrawingViewUndoState.DrawingViewUndoStateHasRedo)
    			undoState = DrawingViewUndoState.DrawingViewUndoStateHasUndo;

    	    // The copies keep the two fields from ever sharing one bitmap, and andrCanvas is
    	    // rebound because every later stroke is drawn through it.
    	    Bitmap temp2 = andrBitmap.copy(andrBitmap.getConfig(), true);
    	    andrBitmap = undoBitmap.copy(undoBitmap.getConfig(), true);
    	    andrCanvas.setBitmap(andrBitmap);
    	    undoBitmap = temp2.copy(temp2.getConfig(), true);
    	} catch (Exception e) {}
    	// Reset after the catch, so an exception during the swap does not block later undos.
    	isUpdating = false;
    }
	
	/**
	 * Calls a method that takes an int and returns an int, looked up by name on the event's class;
	 * any failure returns 0, so a failed pointer-id lookup reads as id 0.
	 */
	private int invokeII(Class givenClass, MotionEvent m, String methodName, int argument)
	{
        Method method;
        int rv = 0;
        try {
                method = givenClass.getDeclaredMethod(methodName, int.class);
                rv = (Integer) method.invoke(m, argument);
  
        } catch (Exception e) {
                
        }
		return rv;
		
	}
	
	/**
	 * Same lookup for a method returning float; failure yields 0, placing the point at the origin.
	 */
	private float invokeFI(Class givenClass, MotionEvent m, String methodName, int argument)
	{
        Method method;
        float rv = 0;
        try {
                method = givenClass.getDeclaredMethod(methodName, int.class);
                rv = (Float) method.invoke(m, argument);
  
        } catch (Exception e) {
                
        }
		return rv;
	}
	/**
	 * No-argument variant; a failed pointer-count lookup returns 0, so a move event then draws
	 * nothing.
	 */
	private int invokeI(Class givenClass, MotionEvent m, String methodName) 
	{
        Method method;
        Class[] params = new Class[] {};
        Object[] paramsObj = new Object[] {};
        int rv = 0;
        try {
                method = givenClass.getDeclaredMethod(methodName, params);
                rv = (Integer) method.invoke(m, paramsObj);
  
        } catch (Exception e) {
		    
        }
		return rv;
			
	}

    /**
     * After help finishes, the first touch clears the help frames from the drawing layer, so the
     * background shows again, and returns to idle.
     */
    public boolean startupHelpEnd() {
    	boolean rv = false;
    	// Returns true only on the done-to-idle transition, telling the caller to redraw.
    	if (startupHelpState == startupHelpEnum.sheDone)
    	{
        	startupHelpState = startupHelpEnum.sheIdle;
			andrBitmap.eraseColor(Color.TRANSPARENT);
			rv = true;
        }
    	return rv;
    }
    
	/**
	 * Method names used for the reflective MotionEvent calls.
	 */
	private final String getXname = "getX";
	private final String getYname = "getY";
	private final String getPointerIdName = "getPointerId";
	private final String getPointerCountName = "getPointerCount";
	private final String findPointerIndexName = "findPointerIndex";

    /**
     * Returns whether the view should be invalidated; every pointer handled reports through
     * onTouchEventGuts.
     */
    public boolean onTouchEvent(MotionEvent  event) 
    {
    	boolean callInvalidate = false;

    	// Runs before the guard below, so the touch that dismisses finished help has already made
    	// the state idle and is drawn itself.
    	if (startupHelpEnd())
    	{
    		callInvalidate = true;
    	}

    	
    	// Ignores user touches while automatic drawing, playback or help is active.
    	if ((TrippingFest.wildWalkState == TrippingFest.WWS.running) || RecordPlayback.playing || (startupHelpState != startupHelpEnum.sheIdle))
    	{
    		return false;
    	}

		int fullAction = event.getAction();
		// ACTION_MASK drops the pointer bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them. fullAction keeps those bits for extracting the pointer index.
		int action = event.getAction() & MotionEvent.ACTION_MASK; 
		// the multi-touch methods are called through reflection
		if(Build.VERSION.SDK_INT >= 5)
		{      
			
			Class me = event.getClass();
			
			// Down and up are taken as pointer id 0 at index 0.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
			{
				int 
				pointerId = 0,
				pointerIndex = 0;
				
				float 
				pointerX = invokeFI(me, event, getXname, pointerIndex),
				pointerY = invokeFI(me, event, getYname, pointerIndex);
				
				if (onTouchEventGuts(pointerX, pointerY, action, pointerId))
					callInvalidate = true;
            }
			else if ((action == MotionEvent.ACTION_POINTER_DOWN) || (action == MotionEvent.ACTION_POINTER_UP)) // 5, 6
			{
				// The action's pointer bits hold the index of the finger that went down or up,
				// not its id.
				int
				pointerIndex = (fullAction & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT,
				pointerId =  invokeII(me, event, getPointerIdName, pointerIndex);
				
				// touchData is indexed by pointer id, so ids of MAX_TOUCHES or more are ignored.
				if (pointerId < MAX_TOUCHES && pointerIndex >= 0)
				{					
					// The index comes from the action's high byte: for fullAction 0x0105, the mask
					// gives 0x0100, shifted right 8 gives index 1, and the masked action is 5, a
					// pointer down.
					float 
					pointerX = invokeFI(me, event, getXname, pointerIndex),
					pointerY = invokeFI(me, event, getYname, pointerIndex);
					
					if (onTouchEventGuts(pointerX, pointerY, action, pointerId))
						callInvalidate = true;
				}
			}
			
			else //normal action
			{
				// Move events carry every pointer, so each one under the id limit gets its own
				// call.
				int 
				pointerCount = invokeI(me, event, getPointerCountName),
				pointerId = 0;
				
				// loop through the pointers
				for (int i = 0; i < pointerCount; i++) {
				
					pointerId = invokeII(me, event, getPointerIdName, i); 
					
					if (pointerId < MAX_TOUCHES) 
					{				
						float 
						pointerX = invokeFI(me, event, getXname, i),
						pointerY = invokeFI(me, event, getYname, i);
						
						if (onTouchEventGuts(pointerX, pointerY, action, pointerId))
							callInvalidate = true;
						
					}
			   }
			}

		}
		else if (onTouchEventGuts(event.getX(), event.getY(), action, 0))
			callInvalidate = true;
		
		return callInvalidate;
    }
    
    /**
     * Ends the gesture as if pointer 0 were lifted at the last recorded move point, which commits
     * pending paths; before any move the point is (-1, -1).
     */
    public boolean sendAnActionUp() {
		return onTouchEventGuts(
				lastX, lastY, MotionEvent.ACTION_UP, 0);
    }
    
    /**
     * Static, so every instance shares them; they hold the last move point that passed the
     * tolerance check, whichever pointer it came from.
     */
    static float lastX = -1, lastY = -1;
    
    /**
     * Handles one pointer's event; when recording, each event is passed to RecordPlayback before
     * it is acted on.
     */
    public boolean onTouchEventGuts(
    		float currentPointX,
    		float currentPointY,
    		int action,
    		int pointer_id)
    {
    	if (RecordPlayback.recording)
    		RecordPlayback.mouse(currentPointX, currentPointY, action, pointer_id);

    	// Any event, even a move that draws nothing, marks the picture as changed.
    	dirty = true;
    	blank = false;
		boolean invalidate = false;

		switch (action)
        {
        	case MotionEvent.ACTION_DOWN:
        	case MotionEvent.ACTION_POINTER_DOWN:
        		
             	// Refreshes style, width and cap on every down, so settings changed between
             	// touches apply to the new stroke.
             	configureDrawingObjects(currentDrawingStroke);
             	
        		// Only the first finger of a gesture takes an undo checkpoint, refreshes mirror
        		// paints and picks touch colors; later pointer downs join that gesture.
        		if (touchingScreen == false)
        		{
        			undoCheckpoint(false);
        			
        			// Totals the copies: transforms with repeatCount 3 and 4 give 7, using
        			// mirrorPath and mirrorPaint slots 0 to 6.
        			int transformTotalRepeats = 0;
        			int t = 0;
        			while (t < STROKE_TRANSFORM_COUNT) {
        				if (strokeTransforms[t] == null)
        					break;
        				transformTotalRepeats += strokeTransforms[t].repeatCount;
            			t++;
            		}
        			if (transformTotalRepeats >= 1) {
        	    		for (t = 0; t < transformTotalRepeats; t++) {
        	    			mirrorPath[t].reset();
        	    			Paint tempPaint = mirrorPaint[t];
        	    			// Copies the whole main paint (style, filter, transfer mode, color),
        	    			// then sets width and cap again.
        	    			tempPaint.set(andrPaint);
        	    			tempPaint.setStrokeWidth(brushWidth);
        	    			tempPaint.setStrokeCap(lineCap);
        	    		}
        	    	}
        			
        			//for DrawingColorModeChangeEveryTouch mode -- only on the first touch, not on later pointer downs
	        		if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryTouch)
	        		{
		                // Samples drawingColor once; every draw cycle in this gesture then uses
		                // touchColor.
		                touchColor.setColor(drawingColor.getColor());
		                int rgbColor = touchColor.getColor();
		                configContextColors(rgbColor,drawingAlphaValue);

		                if (keepMirrorColor == false) {
				    		if (transformTotalRepeats >= 1) {				    			
				    			for (t = 0; t < transformTotalRepeats; t++) {
				    				if (mirrorPaint[t] != null) {
				    					// Each copy reads drawingColor separately, so copies can
				    					// differ if the color source changes between reads.
				    					mirrorColors[t] = drawingColor.getColor();
						    			configPaintColors(mirrorPaint[t], mirrorColors[t], drawingAlphaValue);			    					
				    				}
				    			}
				    			
				    			
				    		}
		       			}
	        		}
        			touchingScreen = true;
        		}
             	
         		// Resets this pointer's touch data, then tries to join or claim pooled stroke
         		// state; a null result means the pointer draws nothing.
         		touchData[pointer_id].TouchDataInit();	    		
         		StrokeParams freeTouch = getNextStrokeParams(touchData[pointer_id], sparams, currentDrawingStroke.isAnchorFriendly());
         		
	    		if (freeTouch != null) {
	    			
	    			// Anchor, previous, initial and current points all start at the down point.
	    			freeTouch.anchorX = currentPointX;
		            freeTouch.anchorY = currentPointY;
		            freeTouch.x =  freeTouch.anchorX;
		            freeTouch.y =  freeTouch.anchorY;
		            freeTouch.prevX = freeTouch.anchorX;
		            freeTouch.prevY = freeTouch.anchorY;
		            freeTouch.initialX = freeTouch.anchorX;
		            freeTouch.initialY = freeTouch.anchorY;
	    			
	                drawOperation(currentDrawingStroke, freeTouch);
	                invalidate = true;
	    		}
	        
	    		break;
                
        	case MotionEvent.ACTION_UP:
        		// Only the last finger's up ends the gesture, which lets the reset at the end of
        		// this method run.
        		touchingScreen = false;
    		// fall through to pointer up
        	case MotionEvent.ACTION_POINTER_UP:
            
	            
        		// Releases or hands over this pointer's stroke state before the pending paths are
        		// committed.
        		touchDataEnded(touchData[pointer_id].getStrokeParams(), touchData[pointer_id], currentDrawingStroke.isAnchorFriendly());
        		touchData[pointer_id].setStrokeParams(null);
        		
        		// Commits paths left pending in precision mode; in crazy mode they were already
        		// reset, so nothing more is drawn.
        		andrCanvas.drawPath(ourPath, andrPaint);
                ourPath.reset();
                
                if (mirrorPath != null) {
            		// Walks all slots, not only the active copies, since idle paths are empty.
            		for (int i = 0; i < mirrorPath.length; i++) {
            			if (mirrorPath[i] != null && mirrorPaint[i] != null) {
            				andrCanvas.drawPath(mirrorPath[i], mirrorPaint[i]);
                    		mirrorPath[i].reset();
            			}
            		}
            	}
                
                invalidate = true;
	        	break;
	            
        	case MotionEvent.ACTION_MOVE:
        		
        		StrokeParams p = touchData[pointer_id].getStrokeParams();
        		// Skips moves within TOLERANCE of the last point on both axes: from (100,100), a
        		// move to (100.5,101) is skipped and a move to (102,100) is drawn.
        		if (!(Math.abs(lastX - currentPointX) > TOLERANCE || Math.abs(lastY - currentPointY) > TOLERANCE))
        			break;
			
        		if (p != null)
        		{
        			// Non-anchor-friendly strokes draw on every accepted move whatever
        			// setDrawingCoordinates returns.
        			if (touchData[pointer_id].setDrawingCoordinates(currentPointX, currentPointY) == true || currentDrawingStroke.isAnchorFriendly() == false)
	                {
	                	
	                	drawOperation(currentDrawingStroke, p);
	                	
                		invalidate = true;
	                }
        		}
        		
        		// Updated only when the move passed the tolerance check.
        		lastX = currentPointX; lastY = currentPointY;
        		
        break;
            case MotionEvent.ACTION_OUTSIDE:
                    break;
            default:
                    break;
            
            
        }
        // once no finger is on the screen, reset all touch mappings for the next touch
        if (touchingScreen == false) {
        	for (int i = 0; i < MAX_TOUCHES; i++)
        	{
        		// Fresh TouchData objects replace the old ones, so stroke states freed below hold
        		// no stale touch references.
        		touchData[i] = new TouchData();
        		touchData[i].TouchDataInit();
        		sparams[i].state = StrokeParams.StrokeParamsTouchMappings.Available;
        		sparams[i].coordinateUpdateCount = 0;
        		sparams[i].touchData1 = null;
        		sparams[i].touchData2 = null;
        	}
        }
		return invalidate;
    }
    
    
	
	/**
	 * Builds the plain stroke and each transformed copy for one set of stroke parameters, using
	 * the color chosen by the color mode.
	 */
	private void drawOperation(DrawingStroke stroke, StrokeParams strokeParameters)
	{
		int rgb = 0;
		int drawColorToUse = 0;
		
		if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryDrawCycle) {
			rgb = drawingColor.getColor();
			drawColorToUse = 0;
		}
		else if (drawingColorMode == DrawingColorMode.DrawingColorModeChangeEveryTouch) {
			rgb = touchColor.getColor();
			drawColorToUse = 1;
		}
		// Sets the main paint color with the effective alpha; in every-draw-cycle mode this is a
		// fresh read of drawingColor.
		configContextColors(rgb, drawingAlphaValue);
		ourPath.reset();
		// In precision mode the path stays in ourPath for draw to preview, and the reset above
		// replaces it on the next cycle, so only the latest path is committed at pointer up.
		if (shouldDrawDefault) {
			stroke.strokeAction(ourPath, strokeParameters);
			if (drawingMode != DrawingMode.DrawingModePrecision) {
				andrCanvas.drawPath(ourPath, andrPaint);
				ourPath.reset();
			}
		}
        
		int mirrorOffset = 0;
		StrokeParams.copyCoordinates(savedStrokeParams, strokeParameters);
		for (int i = 0; i < STROKE_TRANSFORM_COUNT; i++) {
			if (strokeTransforms[i] == null)
				break;
			// The counter lives on the transform itself and restarts at 0 on each call.
			strokeTransforms[i].i = 0;
			while (strokeTransforms[i].i < strokeTransforms[i].repeatCount) {
				Path ng = mirrorPath[mirrorOffset];
				// With keepMirrorColor on, rgb stays the color used for the main stroke in this
				// cycle.
				if (keepMirrorColor == false) {
					if (drawColorToUse == 0)
						rgb = drawingColor.getColor();
					else if (drawColorToUse == 1)
						rgb = mirrorColors[mirrorOffset];
				}
				configPaintColors(mirrorPaint[mirrorOffset], rgb, drawingAlphaValue);
				ng.reset();
				// Transforms, builds the copy, then restores the saved coordinates so the next
				// copy is not built from an already transformed point.
				strokeTransforms[i].doTransform(strokeParameters);
				stroke.strokeAction(ng, strokeParameters);
				StrokeParams.copyCoordinates(strokeParameters, savedStrokeParams);
				if (drawingMode != DrawingMode.DrawingModePrecision) {
					andrCanvas.drawPath(ng, mirrorPaint[mirrorOffset]);
					ng.reset();
				}
				// Runs across all transforms: repeat counts 2 and 3 fill slots 0 to 4.
				mirrorOffset++;
				strokeTransforms[i].i++;
			}

		}
	}
	
    public void setDrawingMode(DrawingMode newDrawingMode)
    {
    	drawingMode = newDrawingMode;
    }
    
    /**
     * The width reaches andrPaint at the next down; the pooled stroke parameters get it at once.
     */
    public void setBrushWidth(int newBrushWidth)
    {
    	brushWidth = newBrushWidth;
    	for (int i = 0; i < MAX_TOUCHES; i++) {
    		if (sparams[i] != null)
    			sparams[i].brushWidth = newBrushWidth;
    	}
    }
    
    /**
     * Replaces a transform of the same type where it sits, or takes the first empty slot; returns
     * false when all slots hold other types.
     */
    public boolean addTransform(StrokeTransform st) {
		for (int i = 0; i < STROKE_TRANSFORM_COUNT; i++) {
			if (strokeTransforms[i] == null || strokeTransforms[i].getTransform() == st.getTransform()) {
				strokeTransforms[i] = st;
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans from the end, remembers the last occupied slot, and moves that transform into the
	 * removed slot so no gap is left. Removing A from [A,B,C] gives [C,B,null]; removing C gives
	 * [A,B,null].
	 */
	public boolean removeTransform(StrokeTransform.StrokeTransformType stt) {
		int lastModifierIndex = -1;
		for (int i = STROKE_TRANSFORM_COUNT - 1; i >= 0; i--) {
			if (strokeTransforms[i] == null) {
				continue;
			}
			if (lastModifierIndex == -1) {
				lastModifierIndex = i;
			}
			if (strokeTransforms[i].getTransform() == stt) {
				// move the last transform into the removed slot
				strokeTransforms[i] = strokeTransforms[lastModifierIndex];
				if (lastModifierIndex != -1) {
					strokeTransforms[i] = strokeTransforms[lastModifierIndex];
					strokeTransforms[lastModifierIndex] = null;
				} else {
					strokeTransforms[i] = null;
				}				
				return true;
			}
		}
		return false;
	}
	
    /**
     * Fill strokes fill their path; stroke and none types outline it.
     */
    private void configureDrawingObjects(DrawingStroke stroke)
    {
    	Style drawOperation = Style.STROKE;
    	DrawingStroke.DrawType strokeDrawType = stroke.getDrawType();
    	
    	switch (strokeDrawType)
    	{
			case DrawTypeFill:
			{
				drawOperation = Style.FILL;
				break;
			}
			case DrawTypeStroke:
			case DrawTypeNone:
			{
				drawOperation = Style.STROKE;
				break;
			}
			default:
				break;
    	}
    	
    	andrPaint.setStyle(drawOperation);
    	andrPaint.setStrokeWidth(brushWidth);
        andrPaint.setStrokeCap(lineCap);
    }
    
    public boolean hasBackgroundImage() {
    	if (backgroundImage != null)
    		return true;
    	return false;
    }

    /**
     * With background true, the checkpoint flattens the background into the undo buffer before the
     * background image is dropped.
     */
    public void erase(boolean background) {
		undoCheckpoint(background);
		undoState = DrawingViewUndoState.DrawingViewUndoStateHasUnclear;
		andrBitmap.eraseColor(Color.TRANSPARENT);
		if (background)
			backgroundImage = null;
		ourPath.reset();
    }
    
    public void loadImage(Bitmap bm) {
		// Merged checkpoint, so undo brings back the previous picture, background included, as one
		// layer.
		undoCheckpoint(true);
		// Scaled to the display size so it lines up with the drawing bitmap at 0,0. At that size
		// already, createScaledBitmap returns bm itself, which the caller recycles: keep a copy.
		Bitmap scaled = Bitmap.createScaledBitmap(bm, imageWidth, imageHeight, false);
		bm = (scaled == bm) ? bm.copy(bm.getConfig(), false) : scaled;
		
		andrBitmap.eraseColor(Color.TRANSPARENT);
		backgroundImage = bm;
		ourPath.reset();
		// A freshly loaded image counts as unchanged.
		dirty = false;
		blank = false;
    }
	
	public void setLineCap(Paint.Cap newLineCap)
	{
		lineCap = newLineCap;
		for (int i = 0; i < MAX_TOUCHES; i++) {
			if (sparams[i] != null)
				sparams[i].lineCap = newLineCap;
		}
	}
	
	public Paint.Cap getLineCap()
	{
		return lineCap;
	}

    /**
     * Path for the plain stroke; it is also used as scratch by drawStartupHelp, which resets it
     * after each use.
     */
    Path ourPath = new Path();
    
    /**
     * Returns the live array, so callers that change it change what is drawn.
     */
    public StrokeTransform[] getStrokeTransforms()
    {
    	return strokeTransforms;
    }
    
    /**
     * A touch joins the first stroke state held by a single touch, making it shared; only when
     * none exists does it claim a free entry, the last free one scanned. Returns null when every
     * entry is already shared.
     */
    private StrokeParams touchDataStartedMovingAnchorRegular(TouchData touchData, StrokeParams[] sparams, boolean isDrawingStrokeAnchorFriendly) {
    	StrokeParams freeTouch = null;
    	for (int j = 0; j < MAX_TOUCHES; j++) {
			switch (sparams[j].state) {
			
				case Available:
					freeTouch = sparams[j];
					break;
				case MappedToCurrent:
				case MappedToAnchor:
					sparams[j].state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor;
					// For anchor-friendly strokes, the earlier touch becomes the anchor modifier
					// and the new touch drives the current point.
					if (isDrawingStrokeAnchorFriendly) {
						sparams[j].touchData1.setIsAnchorModifier(true);
						touchData.setIsAnchorModifier(false);
					} else {
						touchData.setIsAnchorModifier(false);
						sparams[j].touchData1.setIsAnchorModifier(false);
					}
					sparams[j].touchData2 = touchData;
					touchData.setStrokeParams(sparams[j]);
					return sparams[j];
				default:
					break;
				
			}
		}
    	
		if (freeTouch != null) {
			touchData.setIsAnchorModifier(false);
			// A single touch on an anchor-friendly stroke moves only the current point; other
			// strokes let it drive both current point and anchor.
			if (currentDrawingStroke.isAnchorFriendly()) {
				freeTouch.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrent;
			} else {
				freeTouch.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor;
			}	
			touchData.setStrokeParams(freeTouch);
			freeTouch.touchData1 = touchData;
		}   
		return freeTouch;
    }

    /**
     * Only a touch with no stroke state gets one; otherwise this returns null and the pointer down
     * draws nothing.
     */
    private StrokeParams getNextStrokeParams(TouchData touchData, StrokeParams[] sparams, boolean isDrawingStrokeAnchorFriendly)
	{
		StrokeParams freeTouch = null;
             		
		StrokeParams strokeParams = touchData.getStrokeParams();
		if (strokeParams == null)
		{
			freeTouch = touchDataStartedMovingAnchorRegular(touchData, sparams, isDrawingStrokeAnchorFriendly);
		}
		
		return freeTouch;
	}
	
	/**
	 * When a shared stroke loses one touch, the remaining touch becomes touchData1. If the leaving
	 * touch was the anchor modifier, the stroke goes back to MappedToCurrent; otherwise it becomes
	 * MappedToAnchor. A stroke with one touch is freed, and a null p is ignored.
	 */
	private void touchDataEnded(StrokeParams p, TouchData currentTouchData, boolean isDrawingStrokeAnchorFriendly)
	{
		if (p != null)
		{
			if (p.state == StrokeParams.StrokeParamsTouchMappings.MappedToCurrentAndAnchor) {
	    		if (p.touchData2 != null) {
	    			if (currentTouchData == p.touchData1) {
	    				p.touchData1 = p.touchData2;
	    				p.touchData2 = null;
	    			}
	    			if (currentTouchData.isAnchorModifier) {
	    				assert(p.touchData1 != null);
	    				p.state = StrokeParams.StrokeParamsTouchMappings.MappedToCurrent; 
	    				p.touchData1.setIsAnchorModifier(false);
	    			} else {
	    				p.state = StrokeParams.StrokeParamsTouchMappings.MappedToAnchor;
	    				if (isDrawingStrokeAnchorFriendly) {
		    				assert(p.touchData1 != null);
	    					p.touchData1.setIsAnchorModifier(true);
	    				}
	    			}
	    		} else {
	    			p.state = StrokeParams.StrokeParamsTouchMappings.Available;
	    			p.touchData1 = null;
		    		p.touchData2 = null;
	    		}
	    	} else {
	    		p.state = StrokeParams.StrokeParamsTouchMappings.Available;
				p.touchData1 = null;
	    		p.touchData2 = null;
	    	}
			
		}
	}
	
	/**
	 * Replaces the alpha byte of rgb: rgb 0xFF3366CC with alpha 0x80 gives 0x803366CC.
	 */
	private void configContextColors(int rgb, int alpha)
	{
		andrPaint.setColor((alpha << 24) | (rgb & 0xFF_FFFF));
	}
	
	private static void configPaintColors(Paint p, int rgb, int alpha)
	{
		p.setColor((alpha << 24) | (rgb & 0xFF_FFFF));
	}
	
	private static Paint clonePaint(Paint original) {
		Paint p = new Paint();
		p.set(original);
		return p;
	}
	
    /**
     * Minimum move, in pixels on either axis, that triggers drawing.
     */
    private final int TOLERANCE = 1;
    
	/**
	 * Draws the same composition as the export plus any pending paths; during startup help, only
	 * the help frame in the drawing layer is shown.
	 */
	public void draw(Canvas canvas)
	{
		try {
			if (startupHelpState == startupHelpEnum.sheIdle)
			{
				canvas.drawColor(ourBackgroundColor);	
		        if (backgroundImage != null)
		        	canvas.drawBitmap(backgroundImage, 0, 0, andrBitmapPaint);
		        canvas.drawBitmap(andrBitmap, 0, 0, andrBitmapPaint);
		        
		        canvas.drawPath(ourPath, andrPaint);
	            if (mirrorPath != null) {
	        		for (int i = 0; i < mirrorPath.length; i++) {
	        			if (mirrorPath[i] != null && mirrorPaint[i] != null) {
	        				canvas.drawPath(mirrorPath[i], mirrorPaint[i]);
	        			}
	        		}
	        	}
	            
			} else {
				canvas.drawBitmap(andrBitmap, 0, 0, andrBitmapPaint);
				Log.d("onDraw", "startup");
				return;
			}
		} catch (OutOfMemoryError e) { }
	}

	/**
	 * Returns false if any allocation runs out of memory, leaving the object only partly
	 * initialized.
	 */
	public boolean viewTrippingFestInit(Context context)
	{
		boolean rv = false;
		
		 try {
			andrPaint = new Paint();
			       
	        andrPaint.setAntiAlias(true);
	        andrPaint.setDither(true);
	        andrPaint.setColor(0xFF000000);
	        andrPaint.setStyle(Paint.Style.STROKE);
	        andrPaint.setStrokeJoin(Paint.Join.ROUND);
	        andrPaint.setStrokeCap(Paint.Cap.ROUND);
	        
	        mEmboss = new EmbossMaskFilter(new float[] { 1f, 1f, 1f }, 0.4f, 8, 3.5f);
	        mBlur = new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
	        
	        
	        // Sizes every bitmap to the full display metrics, so drawing, background and export
	        // line up at the origin.
	        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
	        imageWidth = dm.widthPixels;
	        imageHeight = dm.heightPixels;
	        
            andrBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            saveBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            undoBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
			andrCanvas = new Canvas(andrBitmap);
			saveCanvas = new Canvas(saveBitmap);
			undoCanvas = new Canvas(undoBitmap);
			
			ourPath = new Path();
			andrBitmapPaint = new Paint(Paint.DITHER_FLAG);
			
			isUpdating = false;
			
			brushWidth = 20;
			lineCap = Paint.Cap.ROUND;
			
			for (int i = 0; i < MAX_TOUCHES; i++) {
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
			
			for (int i = 0; i < STROKE_TRANSFORM_COUNT; i++) {
				strokeTransforms[i] = null;
			}
			
			for (int i = 0; i < mirrorPath.length; i++) {
				mirrorPath[i] = new Path();
				mirrorPaint[i] = new Paint();
			}
			
			
			for (int i = 0; i < touchData.length; i++) {
				touchData[i] = new TouchData();
				touchData[i].TouchDataInit();
			}
			
			drawingColorMode = DrawingColorMode.DrawingColorModeChangeEveryDrawCycle;
			
			
			randomColor = new ColorRandom(0xFFFFFFFF, 0xFF000000, TrippingFest.ColorSpace.RGB, TrippingFestSettings.colorRandomSmoothness);
	        // touchColor starts from one sample of the random color source.
	        touchColor = new ColorSimple(randomColor.getColor());
	        
			touchingScreen = false;
			
			useAlpha = false;
	        alphaValue = 0xFF;
	        drawingAlphaValue = alphaValue;
	        ourBackgroundColor = 0xFF000000;
	        drawingMode = DrawingMode.DrawingModeCrazy;
	        keepMirrorColor = true;

	        currentDrawingStroke = new StrokeLine();
	        
	        blendMode = null;
	        andrPaint.setXfermode(blendMode);
	        
	        filterN = 0;
	        
	        // Fills the undo buffer with the blank layer, so undo works before any drawing.
	        undoCheckpoint(false);
	        
	        rv = true;
	        
		 } catch (OutOfMemoryError e) { rv = false; }
		return rv;
	}

    public void undoEnable(boolean enabled) {
		undoEnabled = enabled;
	}

	/**
	 * State 1 enters help and sets up andrBitmapPaint for text. States 2 to 6 each clear the layer
	 * to black and draw a 5-pixel bar from 15 to 10 pixels above the toolbar, with a label 40
	 * pixels above it, and return true to request a redraw. State 7 finishes help; any other state
	 * does nothing.
	 */
	public boolean drawStartupHelp(int state, int YtoolbarTop, int XseekbarWidthRight, Button buttonPattern, Button buttonColor, Button buttonOption, Button buttonWildwalk) {
		String text;
		
		Rect bounds = new Rect();
		int x;
		switch (state) {
			case 1:
				startupHelpState = startupHelpEnum.sheShowing;
				andrBitmapPaint.setColor(Color.WHITE);
		        andrBitmapPaint.setTextSize(40);
		        andrBitmapPaint.setStyle(Paint.Style.FILL);
				return false;
			case 2:
				andrBitmap.eraseColor(Color.BLACK);
				ourPath.addRect(10.0f,YtoolbarTop-15,XseekbarWidthRight-10,YtoolbarTop-10, Path.Direction.CCW);
				andrCanvas.drawPath(ourPath, andrBitmapPaint);
				ourPath.reset();
				text = "Width";
				andrBitmapPaint.getTextBounds(text, 0, text.length(), bounds);
				// Centers the label over the width control: a right edge of 600 and a
				// 100-pixel-wide text give x 250.
				x = (XseekbarWidthRight-bounds.right)/2;
				andrCanvas.drawText("Width",x,YtoolbarTop-40,andrBitmapPaint);
				
				return true;
			case 3:
				andrBitmap.eraseColor(Color.BLACK);
				ourPath.addRect(buttonPattern.getLeft(),YtoolbarTop-15,buttonPattern.getRight(),YtoolbarTop-10, Path.Direction.CCW);
				andrCanvas.drawPath(ourPath, andrBitmapPaint);
				ourPath.reset();
				text = "Pattern";
				andrBitmapPaint.getTextBounds(text, 0, text.length(), bounds);
				// Right-aligns the label with the button's right edge.
				x = buttonPattern.getRight() - bounds.width();
				andrCanvas.drawText(text,x,YtoolbarTop-40,andrBitmapPaint);
				
				return true;
			case 4:
				andrBitmap.eraseColor(Color.BLACK);
				ourPath.addRect(buttonColor.getLeft(),YtoolbarTop-15,buttonColor.getRight(),YtoolbarTop-10, Path.Direction.CCW);
				andrCanvas.drawPath(ourPath, andrBitmapPaint);
				ourPath.reset();
				text = "Color";
				andrBitmapPaint.getTextBounds(text, 0, text.length(), bounds);
				x = buttonColor.getRight() - bounds.width();
				andrCanvas.drawText(text,x,YtoolbarTop-40,andrBitmapPaint);
				
				return true;
			case 5:
				andrBitmap.eraseColor(Color.BLACK);
				ourPath.addRect(buttonOption.getLeft(),YtoolbarTop-15,buttonOption.getRight(),YtoolbarTop-10, Path.Direction.CCW);
				andrCanvas.drawPath(ourPath, andrBitmapPaint);
				ourPath.reset();
				text = "Option";
				andrBitmapPaint.getTextBounds(text, 0, text.length(), bounds);
				x = buttonOption.getRight() - bounds.width();
				andrCanvas.drawText(text,x,YtoolbarTop-40,andrBitmapPaint);
				
				return true;
			case 6:
				andrBitmap.eraseColor(Color.BLACK);
				ourPath.addRect(buttonWildwalk.getLeft(),YtoolbarTop-15,buttonWildwalk.getRight(),YtoolbarTop-10, Path.Direction.CCW);
				andrCanvas.drawPath(ourPath, andrBitmapPaint);
				ourPath.reset();
				text = "WildWalk:";
				String text2 = "Automatic drawing";
				Rect bounds2 = new Rect();
				andrBitmapPaint.getTextBounds(text2, 0, text2.length(), bounds2);
				andrBitmapPaint.getTextBounds(text, 0, text.length(), bounds);
				// Both lines are aligned by the width of the longer second line, shifted 10 pixels
				// left and set 40 pixels apart.
				x = buttonWildwalk.getRight() - bounds2.width();
				andrCanvas.drawText(text,x-10,YtoolbarTop-80,andrBitmapPaint);
				andrCanvas.drawText(text2,x-10,YtoolbarTop-40,andrBitmapPaint);
				
				return true;
			case 7:
				startupHelpState = startupHelpEnum.sheDone;
				// The next touch will clear the help frame through startupHelpEnd.
				buttonWildwalk.invalidate();
				return false;
		}
        
        return false;
    }
}
