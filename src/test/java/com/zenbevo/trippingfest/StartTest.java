/*
 * Checks that TrippingFest starts with its canvas, menu button and width bar, with "Ocean TF" in
 * the stored settings list, and that a drag on the canvas changes the saved picture. It also
 * checks that, without start()'s raised startup count, the help animation changes a blank canvas
 * on its own. Pictures are compared with Bitmap.sameAs against an immutable copy taken beforehand.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends TFTestBase {

	@Test
	public void startsAndDrawsWhereTouched() {
		start();
		assertNotNull(tf.findViewById(R.id.TFview));
		assertTrue(tf.findViewById(R.id.buttonMainMenu) instanceof Button);
		assertTrue(tf.findViewById(R.id.seekBarWidth) instanceof SeekBar);
		assertTrue(tf.getSharedPreferences("TrippingFestPrefsFile", 0).getString("SETTINGS", "").contains(";Ocean TF;"));

		// The copy fixes the "before" picture, which drawing must not touch.
		Bitmap before = tf.viewTF.getImageToSave().copy(Bitmap.Config.ARGB_8888, false);
		long t = SystemClock.uptimeMillis();
		// Down at (100,100), a move to (200,150), then up, with rising event times: one freehand
		// drag.
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 150, 0));
		Bitmap after = tf.viewTF.getImageToSave();
		assertFalse(before.sameAs(after));
	}

	@Test
	public void helpAnimationRunsOnABlankCanvasAtTheFirstStarts() throws InterruptedException {
		// Built directly rather than through start(), so the startup count stays low and the help
		// animation runs.
		TrippingFest tf = Robolectric.buildActivity(TrippingFest.class).setup().get();
		Bitmap before = tf.viewTF.getImageToSave().copy(Bitmap.Config.ARGB_8888, false);
		// Frames come every 800 ms from the help thread; the UI thread takes each as it comes,
		// the first sets the label paint and the second draws the width bar's label.
		boolean changed = false;
		// At most 160 rounds of 50 ms, about 8 s or ten 800 ms frames. The loop stops at the first
		// change.
		for (int i = 0; i < 160 && !changed; i++) {
			Thread.sleep(50);
			// Runs the frames the help thread has posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			changed = !before.sameAs(tf.viewTF.getImageToSave());
		}
		assertTrue(changed);
	}
}
