/*
 * Robolectric tests that drive the drawing view with synthetic touch events and check pixels of
 * the result. They cover multi-finger freehand strokes, the width bar, pattern geometry, square
 * dot caps and the options screen round trip. Each test calls start() and sets a single white
 * colour through userSelectedColors. It then draws and reads pixels from picture(), where a pixel
 * with any non-zero RGB counts as painted.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawTest extends TFTestBase {

	/**
	 * Samples every second row and column, a quarter of the pixels, and tests only the RGB bits,
	 * so alpha is ignored. A 10x10 bitmap gives 5 × 5 = 25 samples.
	 */
	static int painted(Bitmap b) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y += 2)
			for (int x = 0; x < b.getWidth(); x += 2)
				if ((b.getPixel(x, y) & 0xffffff) != 0) n++;
		return n;
	}

	@Test
	public void severalFingersDrawAtOnce() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		tf.userSelectedApattern(21);      // Freehand: each finger its own trail
		long t = SystemClock.uptimeMillis();
		// Two pointers with ids 0 and 1. The same arrays are reused for all five events, so
		// changing pc moves the fingers for the events that follow.
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pp[0].id = 0; pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pc[0].x = 40; pc[0].y = 40; pc[1].x = 250; pc[1].y = 300;
		// The arguments of obtain are down time, event time, action, pointer count, properties and
		// coords, followed by meta state, button state, x/y precision, device id, edge flags,
		// source and flags. A count of 1 means only the first pointer is read.
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		// The pointer index goes in the action's high bits; 1 << ACTION_POINTER_INDEX_SHIFT marks
		// the second entry as the finger going down.
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		// Each finger moves 40 pixels to the right: one from x 40 to 80 at y 40, the other from
		// 250 to 290 at y 300.
		pc[0].x = 80; pc[1].x = 290;
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		Bitmap b = picture();
		// The midpoints (60, 40) and (270, 300) are white only if each finger drew its own trail.
		assertEquals(Color.WHITE, b.getPixel(60, 40));
		assertEquals(Color.WHITE, b.getPixel(270, 300));
	}

	/** Sends action with the fingers of ids, each at xy[id]. */
	void fingers(int action, float[][] xy, int... ids) {
		// The arrays hold only the listed ids, in the order given; a pointer index in action
		// counts in that order, not by id.
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = ids[i];
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[ids[i]][0];
			pc[i].y = xy[ids[i]][1];
		}
		long t = SystemClock.uptimeMillis();
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ids.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aFingerLiftedAfterTheMiddleOneCommitsItsStroke() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		tf.userSelectedApattern(21);      // Freehand
		tf.userSelectedAdrawingMode(1);   // precision: a shape is kept when its finger lifts
		// Indexed by pointer id, so xy[id] is that finger's position.
		float[][] xy = {{40, 40}, {150, 200}, {250, 300}};
		int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(MotionEvent.ACTION_DOWN, xy, 0);
		fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << shift), xy, 0, 1);
		fingers(MotionEvent.ACTION_POINTER_DOWN | (2 << shift), xy, 0, 1, 2);
		fingers(MotionEvent.ACTION_POINTER_UP | (1 << shift), xy, 0, 1, 2);
		xy[0][0] = 80; xy[2][0] = 290;
		// With id 1 gone, ids 0 and 2 hold pointer indices 0 and 1, so the index-1 pointer-up
		// below lifts id 2, not id 1.
		fingers(MotionEvent.ACTION_MOVE, xy, 0, 2);
		fingers(MotionEvent.ACTION_POINTER_UP | (1 << shift), xy, 0, 2);   // the last finger, id 2
		xy[0][0] = 120;
		fingers(MotionEvent.ACTION_MOVE, xy, 0);
		fingers(MotionEvent.ACTION_UP, xy, 0);
		Bitmap b = picture();
		// (270, 300) lies on id 2's move from x 250 to 290, and (100, 40) lies on id 0's path from
		// x 80 to 120.
		assertEquals(Color.WHITE, b.getPixel(270, 300));
		assertEquals(Color.WHITE, b.getPixel(100, 40));
	}

	@Test
	public void widthBarSetsTheBrush() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		SeekBar bar = (SeekBar) tf.findViewById(R.id.seekBarWidth);
		bar.setProgress(4);
		stroke(20, 100, 200, 100);
		// Sampling a quarter of the pixels keeps the ratio between the thin and thick strokes
		// intact.
		int thin = painted(picture());
		// Erasing between the strokes keeps the first stroke's pixels out of the second count.
		tf.viewTF.erase(false);
		bar.setProgress(40);
		stroke(20, 100, 200, 100);
		int thick = painted(picture());
		// progress / 2: widths 2 and 20
		assertTrue(thin + " " + thick, thick > 7 * thin);
	}

	@Test
	public void windshieldWipersEndAtTheTouchPoint() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		tf.userSelectedApattern(11);
		// The checked pixel (170, 416) is the rounded midpoint between (180, 433) and the final
		// touch point (160, 400).
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 160, 400);
		touch(MotionEvent.ACTION_UP, 160, 400);
		// The segment runs from (180, 433) to the touch point (160, 400).
		assertEquals(Color.WHITE, picture().getPixel(170, 416));
	}

	@Test
	public void squareDotsAreCentredOnTheTouch() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		tf.userSelectedApattern(4);       // Dot
		tf.userSelectedAlineCap(1);       // butt
		((SeekBar) tf.findViewById(R.id.seekBarWidth)).setProgress(40);   // width 20
		// The dot must cover points 15 pixels left and right of (150, 150) and leave points 26
		// pixels right and below unpainted, which shows it sits evenly around the touch.
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		touch(MotionEvent.ACTION_UP, 150, 150);
		Bitmap b = picture();
		assertEquals(Color.WHITE, b.getPixel(135, 150));
		assertEquals(Color.WHITE, b.getPixel(165, 150));
		assertEquals(0, b.getPixel(176, 150) & 0xffffff);
		assertEquals(0, b.getPixel(150, 176) & 0xffffff);
	}

	@Test
	public void optionsSetMirrorsAndTransparency() {
		start();
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		tf.findViewById(R.id.buttonOption).performClick();
		// Turns on the horizontal and vertical mirrors and transparency at 50, and checks that
		// Done fits on the screen before clicking it.
		runForResult(dlg_option.class, d -> {
			((CheckBox) d.findViewById(R.id.checkboxMirrorHorizontal)).setChecked(true);
			((CheckBox) d.findViewById(R.id.checkboxMirrorVertical)).setChecked(true);
			((CheckBox) d.findViewById(R.id.checkboxTransparency)).setChecked(true);
			((SeekBar) d.findViewById(R.id.seekBarTransparency)).setProgress(50);
			View done = d.findViewById(R.id.buttonDone);
			assertTrue("Done has room on the default 320x470 screen", done.isShown() && done.getHeight() > 0);
			done.performClick();
		});
		// After two mirrors are turned on, the first two stroke-transform slots are filled and the
		// third stays null.
		StrokeTransform[] st = tf.viewTF.tfd.getStrokeTransforms();
		assertNotNull(st[0]);
		assertNotNull(st[1]);
		assertNull(st[2]);
		// Progress 50 maps to alpha in integer math: 50 * 255 = 12750, 12750 / 99 = 128, and 255 −
		// 128 = 127.
		assertEquals(0xff - 50 * 255 / 99, TrippingFest.tfSettings.getAlpha());
		stroke(30, 30, 60, 40);
		// x 45, the middle of the 30–60 stroke, mirrors to width − 1 − 45. Only a non-zero alpha
		// is required there because transparency is on.
		int mirrored = picture().getPixel(tf.viewTF.getImageWidth() - 46, 35);
		assertTrue(Color.alpha(mirrored) > 0);

		tf.findViewById(R.id.buttonOption).performClick();
		runForResult(dlg_option.class, d -> {
			for (int id : new int[] {R.id.checkboxMirrorRegular, R.id.checkboxMirrorHorizontal, R.id.checkboxMirrorVertical})
				((CheckBox) d.findViewById(id)).setChecked(false);
			d.findViewById(R.id.buttonDone).performClick();
		});
		// With the regular, horizontal and vertical figures all off there is nothing to draw, so a
		// NoDrawing dialog is expected.
		assertEquals(tf.getString(R.string.NoDrawing), org.robolectric.Shadows.shadowOf(latestDialog()).getTitle().toString());
		clickDialogItem(1);               // turn the regular figure back on
		assertTrue(tf.viewTF.tfd.shouldDrawDefault);

		tf.findViewById(R.id.buttonOption).performClick();
		// Cancel sets no result, so the only check is that the screen is finishing.
		dlg_option cancelled = runForResult(dlg_option.class, d -> d.findViewById(R.id.buttonCancel).performClick());
		assertTrue(cancelled.isFinishing());
	}
}
