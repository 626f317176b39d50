/*
 * Runs the live wallpaper's engine with no app started: the shared stroke list is still null. The
 * engine draws into a bitmap-backed holder, which is put into WallpaperService.Engine's
 * mSurfaceHolder by reflection. After a surface change and a pattern change, 300 drawFrame calls
 * must leave the bitmap different from the first frame.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/** A surface that draws into a bitmap: Robolectric attaches no window to the engine. */
	static class BitmapHolder extends BaseSurfaceHolder {
		/**
		 * 320 by 470, the size passed to onSurfaceChanged.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		@Override public void onUpdateSurface() { }
		@Override public void onRelayoutContainer() { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public boolean isCreating() { return false; }
		@Override public boolean onAllowLockCanvas() { return true; }
		/**
		 * Each lock wraps the same bitmap, so frames build up in it and the test can read them.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { }
	}

	@Test
	public void engineDrawsTheRandomWalkFrameAfterFrame() throws Exception {
		// The wallpaper runs without the app: nothing has built the stroke list.
		assertNull(DrawingStroke.allStrokes);
		tfWallpaper1 service = Robolectric.setupService(tfWallpaper1.class);
		tfWallpaper1.tfEngine engine = (tfWallpaper1.tfEngine) service.onCreateEngine();
		BitmapHolder holder = new BitmapHolder();
		// The engine reads its holder from this private field. Setting it sends its drawing into
		// the bitmap.
		Field f = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		f.setAccessible(true);
		f.set(engine, holder);

		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		Bitmap first = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		engine.userSelectedApattern(13);  // a pattern change, as the walk makes between strokes
		for (int i = 0; i < 300; i++) {
			engine.drawFrame();
		}
		assertFalse(first.sameAs(holder.bitmap));
	}
}
