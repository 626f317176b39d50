/*
 * Tests the wild walk, undo, redo and clear, and loading a picture as the background. The walk is
 * started by the button or the menu, stopped by the button, and ends by itself once its minute is
 * over. Another test has the UI thread draw a step while the test holds TrippingFest.drawingDone,
 * and checks that the walk still draws after the lock is released. Walk tests alternate real
 * sleeps with main-looper idles (walkSteps), so the walker thread's posted steps get drawn.
 * Picture tests register Pictures as a content provider that answers for the gallery. They then
 * hand its URI to loadImage, or back through the result of the Load pick.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class WalkUndoTest extends TFTestBase {

	/** The gallery's side of a pick: one picture and its file path. */
	public static class Pictures extends ContentProvider {
		/**
		 * Set by the test on the instance that setupContentProvider returns. When it is null,
		 * query gives an empty cursor.
		 */
		String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if (path != null) c.addRow(new Object[] {path});
			return c;
		}
		/**
		 * Opens the file read-only, so path must already be set.
		 */
		@Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri u) { return "image/png"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Each step sleeps 25 ms of real time for the walker thread to post, then idles to run what
	 * was posted.
	 */
	void walkSteps(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	@Test
	public void wildWalkDrawsByItselfStopsAndEndsAfterItsMinute() throws Exception {
		start();
		Button w = (Button) tf.findViewById(R.id.buttonWildWalk);
		Bitmap blank = picture();
		w.performClick();
		assertEquals(TrippingFest.WWS.running, TrippingFest.wildWalkState);
		// Up to 400 steps, about 10 s, for the walk's first mark.
		for (int i = 0; i < 400 && blank.sameAs(picture()); i++) {
			walkSteps(1);
		}
		assertFalse(blank.sameAs(picture()));
		w.performClick();
		assertEquals(TrippingFest.WWS.idle, TrippingFest.wildWalkState);
		// After a stop the button's label is " W ".
		assertEquals(" W ", w.getText().toString());
		walkSteps(2);

		shadowOf(tf).clickMenuItem(1);    // the menu's Wild walk item
		assertEquals(TrippingFest.WWS.running, TrippingFest.wildWalkState);
		// Moves the walk's start 61 s back, past its one-minute limit, so the next step ends it.
		tf.wildWalkStartMilliseconds -= 61 * 1000;
		for (int i = 0; i < 400 && TrippingFest.wildWalkState != TrippingFest.WWS.idle; i++) {
			walkSteps(1);
		}
		assertEquals(TrippingFest.WWS.idle, TrippingFest.wildWalkState);
		assertEquals(tf.getString(R.string.WildWalkDoneTitle), shadowOf(latestDialog()).getTitle().toString());
		// Item 0 of the done dialog leads on to the upgrade dialog.
		clickDialogItem(0);
		assertEquals(tf.getString(R.string.UpgradeText), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void aStepDrawnBeforeTheWalkerWaitsDoesNotStopTheWalk() throws Exception {
		start();
		// While the test holds drawingDone's monitor, any block on it in the walker thread must
		// wait, so the UI thread draws the posted step first.
		synchronized (TrippingFest.drawingDone) {
			tf.findViewById(R.id.buttonWildWalk).performClick();
			Thread.sleep(300);
			idle();                       // the UI thread gets to a posted step first
		}
		Bitmap before = picture();
		for (int i = 0; i < 400 && before.sameAs(picture()); i++) {
			walkSteps(1);
		}
		assertFalse(before.sameAs(picture()));
		// Stops the walk, so no walker keeps running after the test.
		tf.findViewById(R.id.buttonWildWalk).performClick();
	}

	/**
	 * Runs both menu callbacks on a fresh menu, as before a menu is shown, so the undo item's
	 * title matches the current undo state.
	 */
	String undoTitle() {
		RoboMenu menu = new RoboMenu(tf);
		tf.onCreateOptionsMenu(menu);
		tf.onPrepareOptionsMenu(menu);
		return menu.findItem(TrippingFest.UNDO_ID).getTitle().toString();
	}

	@Test
	public void undoRedoAndClear() {
		start();
		// A single white colour, so the stroke shows against the blank canvas.
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		Bitmap blank = picture();
		stroke(40, 40, 200, 40);
		Bitmap drawn = picture();
		assertEquals("Undo", undoTitle());
		shadowOf(tf).clickMenuItem(TrippingFest.UNDO_ID);
		assertTrue(blank.sameAs(picture()));
		assertEquals("Redo", undoTitle());
		// The undo button here redoes the stroke that the menu undid.
		tf.findViewById(R.id.buttonUndoL).performClick();
		assertTrue(drawn.sameAs(picture()));

		tf.findViewById(R.id.buttonClearL).performClick();
		assertTrue(blank.sameAs(picture()));
		// After a clear, the menu item offers "Undo clear", and it brings the drawing back.
		assertEquals("Undo clear", undoTitle());
		shadowOf(tf).clickMenuItem(TrippingFest.UNDO_ID);
		assertTrue(drawn.sameAs(picture()));
	}

	@Test
	public void aPickTheGalleryHasNoRowForIsRefused() {
		start();
		// No path is set, so the provider's query returns no row.
		Robolectric.setupContentProvider(Pictures.class, "test.pictures");
		Bitmap blank = picture();
		tf.loadImage(Uri.parse("content://test.pictures/1"));
		// Without a row there is no file name: loadImage toasts, sets no background and leaves the
		// picture as it was.
		assertEquals("Sorry, could not form filename", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(tf.viewTF.hasBackgroundImage());
		assertTrue(blank.sameAs(picture()));
	}

	/** Picks a large red picture through the menu's Load, as the gallery would hand it over. */
	void loadRedPicture() throws Exception {
		// Over twice the screen, so it is decoded from its file with a sample size.
		Bitmap red = Bitmap.createBitmap(3 * tf.viewTF.getImageWidth(), 3 * TrippingFest.screenHeight, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File f = new File(tf.getCacheDir(), "red.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://test.pictures/red");
		// setupContentProvider returns the created provider, so its path can be set.
		Robolectric.setupContentProvider(Pictures.class, "test.pictures").path = f.getPath();

		// Load starts an ACTION_PICK for a result. The test answers RESULT_OK with the picture's
		// URI.
		shadowOf(tf).clickMenuItem(TrippingFest.LOAD_ID);
		ShadowActivity.IntentForResult pick = shadowOf(tf).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(tf).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void loadedPictureBecomesTheBackgroundAndClearOffersAChoice() throws Exception {
		start();
		loadRedPicture();
		assertTrue(tf.viewTF.hasBackgroundImage());
		assertEquals(Color.RED, picture().getPixel(100, 100));
		tf.userSelectedColors(TrippingFest.MENU_COLOR_SINGLE, Color.WHITE, 0, 0, false, 30);
		// A white stroke along y = 40, from x = 40 to x = 200.
		stroke(40, 40, 200, 40);

		tf.findViewById(R.id.buttonClearL).performClick();
		// Clearing the drawing only shows red again at (120,40) on the stroke's line.
		clickDialogItem(1);               // drawing only
		assertTrue(tf.viewTF.hasBackgroundImage());
		assertEquals(Color.RED, picture().getPixel(120, 40));

		tf.findViewById(R.id.buttonClearL).performClick();
		// Clearing both removes the background, and the canvas turns black. Undo brings the red
		// back.
		clickDialogItem(0);               // drawing and background image
		assertFalse(tf.viewTF.hasBackgroundImage());
		assertEquals(Color.BLACK, picture().getPixel(100, 100));
		shadowOf(tf).clickMenuItem(TrippingFest.UNDO_ID);
		assertEquals(Color.RED, picture().getPixel(100, 100));

		// A decoded (immutable) picture of the screen's size, recycled by TrippingFest.loadImage
		// once the drawer has it.
		Bitmap green = Bitmap.createBitmap(tf.viewTF.getImageWidth(), TrippingFest.screenHeight, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// The copy with isMutable false is immutable, as a decoded picture is.
		green = green.copy(Bitmap.Config.ARGB_8888, false);
		tf.viewTF.tfd.loadImage(green);
		// Recycling the caller's bitmap must leave the drawer's background usable.
		green.recycle();
		// A device refuses to draw a recycled bitmap.
		assertFalse(tf.viewTF.tfd.backgroundImage.isRecycled());
		assertEquals(Color.GREEN, picture().getPixel(100, 100));
	}
}
