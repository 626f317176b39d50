package com.zenbevo.trippingfest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ViewStartupHelp extends View {

	Paint ourPaint    = null;
	Path ourPath      = null;
	Bitmap ourBitmap  = null;
	Canvas ourCanvas  = null;

	Context theContext;
	Context parent = null;

	/**
	 * The constructor here needs to be, well somewhat by 'force of habit' but
	 * it needs to be exactly as you see it below. Otherwise when you include
	 * that in the XML layout you will get an exception. So the one below is
	 * the preferred way. Oh by the way you can include these View classes
	 * in the XML layout. So instead of FrameLayout you would say <your_package.YourView ...etc.
	 */
	public ViewStartupHelp(Context c) {
		super(c);
		theContext = c;
	}

	public ViewStartupHelp(Context c, AttributeSet attrs) {
		super(c, attrs);
		theContext = c;
	}

	public ViewStartupHelp(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		theContext = c;
	}
	/**
	 * Sets up member variables to initial values and allocates and initializes any objects
	 *
	 * @return whether or not initialization is successful.
	 */
	public boolean init(Context parent_) {

		try {
			parent = parent_;
			ourPath = new Path();
				
			ourPaint = new Paint();
			ourPaint.setAntiAlias(true);
			ourPaint.setDither(true);
			ourPaint.setColor(Color.RED);
			ourPaint.setStyle(Paint.Style.FILL);

			// The bitmap covers the whole screen, so TrippingFest.screenWidth and screenHeight
			// must be set before init runs. At 4 bytes per pixel, 480x800 needs 1,536,000 bytes,
			// and running out of memory makes init return false.
			ourBitmap = Bitmap.createBitmap(TrippingFest.screenWidth,TrippingFest.screenHeight, Bitmap.Config.ARGB_8888);
			ourCanvas = new Canvas(ourBitmap);
			// Fully transparent, so only the text drawn later covers whatever lies under this
			// view.
			ourBitmap.eraseColor(0x00000000); 
			return true;
			
		} catch (OutOfMemoryError e) {
			return false;
		}
	}
	
	/**
	 * Needs init to have succeeded first, since ourPaint and ourCanvas stay null until then.
	 */
	public void drawStartupHelp()
	{
		Log.d("drawStartupHelp","CALLED");
		this.setVisibility(View.VISIBLE);
		ourPaint.setColor(Color.RED);
		// The text goes into the offscreen bitmap and stays there; onDraw copies it to the screen
		// after the invalidate below.
		ourCanvas.drawText("Set the width", 10, 400, ourPaint);
		invalidate();		

	}

	/**
	 * This handles the drawing of the view objects onto the screen
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			
			canvas.drawBitmap(this.ourBitmap, 0, 0, ourPaint);
			
			Log.d("startupHelp","onDraw");
		} catch (OutOfMemoryError e) {
			// do nothing
			//we'll try again next onDraw
		}
	}

}
