package com.zenbevo.trippingfest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that forwards touches, drawing and state queries to its TrippingFestDrawer.
 */
public class ViewTrippingFest extends View {

	/**
	 * Stays null until viewTrippingFestInit runs. Every method below checks it and falls back to
	 * null, 0 or false.
	 */
	public TrippingFestDrawer tfd = null;

	Context theContext;

	/**
	 * The constructor here needs to be, well somewhat by 'force of habit' but
	 * it needs to be exactly as you see it below. Otherwise when you include
	 * that in the XML layout you will get an exception. So the one below is
	 * the preferred way. Oh by the way you can include these View classes
	 * in the XML layout. So instead of FrameLayout you would say <your_package.YourView ...etc.
	 */
	public ViewTrippingFest(Context c) {
		super(c);
		theContext = c;
	}

	public ViewTrippingFest(Context c, AttributeSet attrs) {
		super(c, attrs);
		theContext = c;
	}

	public ViewTrippingFest(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		theContext = c;
	}
	/**
	 * Sets up member variables to initial values and allocates and initializes any objects
	 *
	 * @return whether or not initialization is successful.
	 */
	public boolean viewTrippingFestInit(Context c) {

		try {
			// Allocated inside the try so running out of memory in the drawer or its setup returns
			// false instead of crashing.
			tfd = new TrippingFestDrawer();  // allocate our TrippingFestDrawer instance so it can do some setup
			return tfd.viewTrippingFestInit(c);
		} catch (OutOfMemoryError e) {
			return false;
		}
	}

	/**
	 * Returning true consumes the gesture, so the later move and up events keep arriving. The view
	 * redraws only when the drawer reports a change.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tfd != null) {
			if (tfd.onTouchEvent(event)) {
				invalidate();
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * This handles the drawing of the view objects onto the screen
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Running out of memory just drops this frame; the next invalidate tries again.
		try {
			if (tfd != null) {
				tfd.draw(canvas);
			}
		} catch (OutOfMemoryError e) {
			// do nothing
			//we'll try again next onDraw
		}
	}

	public void setOurBackgroundColor(int newBackgroundColor) {
		if (tfd != null) {
			tfd.setOurBackgroundColor(newBackgroundColor);
		}
	}

	public ColorTF getDrawingColor() {
		if (tfd != null) {
			return tfd.getDrawingColor();
		}
		return null;
	}

	public Bitmap getIconToSave(int width, int height) {
		if (tfd != null) {
			return tfd.getIconToSave(width, height);
		}
		return null;
	}

	public int getImageWidth() {
		if (tfd != null) {
			return tfd.getImageWidth();
		}
		return 0;
	}

	/**
	 * Reads the drawer's field directly, with no call into it.
	 */
	public boolean blank() {
		if (tfd != null) {
			return tfd.blank;
		}
		return false;
	}

	public boolean getDirty() {
		if (tfd != null) {
			return tfd.dirty;
		}
		return false;
	}

	/**
	 * Invalidates so the cleared image shows at once.
	 */
	public void erase(boolean eraseBackground) {
		if (tfd != null) {
			tfd.erase(eraseBackground);
			invalidate();
		}
	}

	/**
	 * No invalidate here, so the change appears only on the next redraw.
	 */
	public void setShouldDrawDefault(boolean sdd) {
		if (tfd != null) {
			tfd.shouldDrawDefault = sdd;
		}
	}

	public Bitmap getImageToSave() {
		if (tfd != null) {
			return tfd.getImageToSave();
		}
		return null;
	}

	/**
	 * Redraws only when the drawer says the help state changed.
	 */
	public void startupHelpEnd() {
		if (tfd != null) {
			if (tfd.startupHelpEnd()) {
				invalidate();
			}
		}
	}

	public int getUndoStateIndex() {
		if (tfd != null) {
			return tfd.getUndoStateIndex();
		}
		return 0;
	}

	public boolean hasBackgroundImage() {
		if (tfd != null) {
			return tfd.backgroundImage != null;
		}
		return false;
	}

	/**
	 * Always invalidates, even if there was nothing to undo.
	 */
	public void undoLastTouch() {
		if (tfd != null) {
			tfd.undoLastTouch();
			invalidate();
		}
	}

	public void setDrawingMode(TrippingFestDrawer.DrawingMode newDrawingMode) {
		if (tfd != null) {
			tfd.setDrawingMode(newDrawingMode);
		}
	}

	public void setLineCap(Paint.Cap newLineCap) {
		if (tfd != null) {
			tfd.setLineCap(newLineCap);
		}
	}

}
