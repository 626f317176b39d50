/*
 * Animates an Android live wallpaper by feeding a random-walking virtual finger into LiveWallpaper
 * as touch events. drawFrame runs when the wallpaper becomes visible, when the surface changes and
 * when the home screen scrolls, and then reposts itself through mHandler every 40 ms while
 * visible. Each frame locks the canvas, creates liveWP on first use, advances the walk in
 * liveWallpaperDrawOnce, draws and posts. The walk now and then changes brush width, alpha,
 * pattern and option, and setMirrors picks new mirror transforms every 101 frames. Pending redraws
 * are cancelled when the wallpaper is hidden, its surface is destroyed or the engine is destroyed.
 */
package com.zenbevo.trippingfest;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.zenbevo.trippingfest.StrokeTransform.StrokeTransformType;

public class tfWallpaper1 extends WallpaperService {

	/**
	 * Shared by every engine this service creates; each engine removes only its own mDrawFrame
	 * runnable.
	 */
	private final Handler mHandler = new Handler();


	@Override
	public void onCreate() {
		super.onCreate();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public Engine onCreateEngine() {
        // The engine's pattern changes index DrawingStroke.allStrokes.
        DrawingStroke.getAllDrawingStrokes();
        return new tfEngine();
    }
    
    public enum WWS { idle, running, suspended };

	
	class tfEngine extends Engine {

		/**
		 * Stays null until the first locked canvas, so liveWallpaperDrawOnce and setMirrors must
		 * only run from drawFrame after it is created.
		 */
		private LiveWallpaper liveWP = null;
		/**
		 * Zero until onSurfaceChanged runs; liveWallpaperInit gets whatever size is current at the
		 * first draw, and later changes only move the walk's bounds.
		 */
		private int screenWidth = 0;
		private int screenHeight = 0;
        private final Runnable mDrawFrame = new Runnable() { public void run() { drawFrame(); } };
        private boolean mVisible;
		
        long wildWalkStartMilliseconds;

        /**
         * Position in pixels, heading in radians, and the step length as a fraction of screen
         * size.
         */
        private float wildWalkX = 0, wildWalkY = 0, wildWalkAngle = 0, wildWalkAmplitude = 0.1f;
        /**
         * Starts at 0, which is MotionEvent.ACTION_DOWN, so the first frame begins a stroke.
         */
        private int wildWalkAction = 0;
        public WWS wildWalkState = WWS.idle;
        private boolean drawDefault = true;
        private boolean mirrorH = false, mirrorV = false, mirrorD = false, mirrorP = false;
        /**
         * Filled from three random bits, so it ranges 0..7; 0 disables polar mirroring.
         */
        private int mirrorPolarCount = 1;
        private boolean mirrorPolarCentered = true;
        private boolean mirrorSameColorForAll = false;
        
        private int mirrorCounter = 0;
        
        tfEngine() {
            super();

        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);


        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Without this, a queued runnable could draw after the engine is gone.
            mHandler.removeCallbacks(mDrawFrame);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawFrame);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            screenWidth = width;
            screenHeight = height;


            // Draws at once so the new size takes effect without waiting for the next tick.
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDrawFrame);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xStep, float yStep, int xPixels, int yPixels) {
            // Offsets are ignored; scrolling only triggers an extra frame.
            drawFrame();
        }

        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                // lockCanvas can return null while the surface is not ready; nothing is drawn
                // then, but the frame is still rescheduled.
                c = holder.lockCanvas();
                if (c != null) {
                	if (liveWP == null) {
                		liveWP = new LiveWallpaper();
                		// A failed init only shows a toast; liveWP stays assigned, so init is not
                		// retried.
                		if (liveWP.liveWallpaperInit(c, screenWidth, screenHeight) == false) Toast.makeText(getApplicationContext(), "Sorry, not enough memory.  Close some applications.", Toast.LENGTH_LONG).show();
                	}
                	liveWallpaperDrawOnce();
                	liveWP.draw(c);
                }
            } finally {
                // Posting in finally releases the canvas even if drawing throws.
                if (c != null) holder.unlockCanvasAndPost(c);
            }

            // redraw at 25 frames per second while visible
            mHandler.removeCallbacks(mDrawFrame);
            // The earlier removal stops a second timer chain when drawFrame is also called from a
            // callback.
            if (mVisible) mHandler.postDelayed(mDrawFrame, 1000/25);

        }

        public void liveWallpaperDrawOnce() { 
            // random walk of a virtual finger across the screen
            wildWalkAmplitude = utils.ranged_random(0.05f,0.2f);
            // The heading turns by up to ±0.8 rad per frame.
            wildWalkAngle += 2*utils.ranged_random(-0.4f,0.4f);
            // Example: width 1080, amplitude 0.1, angle 0 moves X right by 108 px.
            wildWalkX += screenWidth*wildWalkAmplitude*Math.cos(wildWalkAngle);
            wildWalkY += screenHeight*wildWalkAmplitude*Math.sin(wildWalkAngle);

            // bounce off the screen edges
            if (wildWalkX < 0) { wildWalkX = 0; wildWalkAngle += Math.PI; }        
            // Each edge hit clamps the coordinate and turns the heading by π; a corner hit turns
            // it by 2π, so after the angle is wrapped into [0, 2π] it keeps the same heading.
            if (wildWalkX >= screenWidth) { wildWalkX = screenWidth-1; wildWalkAngle += Math.PI; } 
            if (wildWalkY < 0)            { wildWalkY = 0; wildWalkAngle += Math.PI; }
            if (wildWalkY >= screenHeight) { wildWalkY = screenHeight-1; wildWalkAngle += Math.PI;} 

            while(wildWalkAngle > 2*Math.PI) wildWalkAngle -= 2*Math.PI;
            while(wildWalkAngle < 0) wildWalkAngle += 2*Math.PI;

            // About 10% of frames pick a whole brush width from 10 to 49.
            if (utils.ranged_random(1.0f) < 0.1f)
                liveWP.setBrushWidth((int)utils.ranged_random(10f, 50f)); 

            // About 10% of frames pick a whole alpha from 0 to 98.
            if (utils.ranged_random(1.0f) < 0.1f)
                liveWP.setAlphaValue((int)utils.ranged_random(99f)); 
 
            liveWP.onTouchEventGuts(wildWalkX, wildWalkY, wildWalkAction, 0);
            // The event just sent decides the next one: UP becomes DOWN, DOWN becomes MOVE, and a
            // MOVE ends with UP at a 5% chance per frame, so a stroke lasts about 20 frames on
            // average.
            if (wildWalkAction == MotionEvent.ACTION_UP) wildWalkAction = MotionEvent.ACTION_DOWN;
            else if (wildWalkAction == MotionEvent.ACTION_DOWN) wildWalkAction = MotionEvent.ACTION_MOVE;
            else  if (utils.ranged_random(0.0f, 1.0f) < 0.05f) wildWalkAction = MotionEvent.ACTION_UP;

            // Only at the start of a new stroke, with about a 10% chance, is the pattern changed;
            // rangedRandom excludes its upper bound, so indices 0..length-3 are chosen and the
            // last two entries never are.
            if (wildWalkAction == MotionEvent.ACTION_DOWN && utils.ranged_random(0.0f, 99.0f) < 10.0f) {
            	this.userSelectedApattern(utils.rangedRandom(0, DrawingStroke.allStrokes.length-2));
            	// An option from 0..c-1 is set only when the stroke has more than one.
            	int c = liveWP.currentDrawingStroke.getOptionCount();
            	if (c > 1) {
            		int choice = utils.rangedRandom(0, c);
            		liveWP.getDrawingStroke().setOption(choice);
            	}
            }

            setMirrors();
        }
 
        public void userSelectedApattern(int pattern)
		{
        	// Indices past the end fall back to the first pattern; the shared array entry itself
        	// is assigned.
        	if (pattern > DrawingStroke.allStrokes.length -1) pattern = 0;
			DrawingStroke ds = DrawingStroke.allStrokes[pattern];
			liveWP.currentDrawingStroke = ds;
		}

        public void setMirrors() {
            // every 100 frames pick new mirror settings from the bits of a random number
            if (++mirrorCounter > 100) {
                mirrorCounter = 0;
                // N ranges 0..1022. Bits 0-3 set H, V, D and polar, bit 4 centering, bit 5 same
                // color, bits 6-8 the polar count, and bit 9 is ignored. Example: 329 sets H and
                // polar with count 5.
                int N = utils.rangedRandom(0, 1023);
                mirrorH = (N & 1) == 1;
                mirrorV = (N & 2) == 2;
                mirrorD = (N & 4) == 4;
                mirrorP = (N & 8) == 8;
                // The count changes only when polar is chosen; otherwise the previous count is
                // kept.
                if (mirrorP) mirrorPolarCount = (N>>6) & 7;
                mirrorPolarCentered = (N & 16) == 16;
                mirrorSameColorForAll = (N & 32) == 32;
            }

            // All settings are pushed again every frame, so each transform is added or removed
            // even when nothing changed.
            this.liveWP.setShouldDrawDefault(drawDefault);

            if (mirrorH) this.liveWP.addTransform(new StrokeTransform(StrokeTransformType.sttMirrorHorizontal, 1));
            else this.liveWP.removeTransform(StrokeTransformType.sttMirrorHorizontal);
            
            if (mirrorV) this.liveWP.addTransform(new StrokeTransform(StrokeTransformType.sttMirrorVertical, 1));
            else this.liveWP.removeTransform(StrokeTransformType.sttMirrorVertical);
            
            if (mirrorD) this.liveWP.addTransform(new StrokeTransform(StrokeTransformType.sttMirrorDiagonal, 1));
            else this.liveWP.removeTransform(StrokeTransformType.sttMirrorDiagonal);
            
            if (mirrorP && mirrorPolarCount > 0) {
                StrokeTransform st = new StrokeTransform(StrokeTransformType.sttMirrorPolar, mirrorPolarCount);
                st.mirrorPolarCentered = mirrorPolarCentered;
                this.liveWP.addTransform(st);
            } else this.liveWP.removeTransform(StrokeTransformType.sttMirrorPolar);

            this.liveWP.setMirrorSameColorAll(mirrorSameColorForAll);
        }
        
    }

	
}
