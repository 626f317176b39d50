/*
 * Tests TrippingFest's settings: named settings saved to and loaded from the "SETTINGS" string in
 * the "TrippingFestPrefsFile" preferences, settings kept across a pause into a fresh activity, the
 * back key's exit choice on a new drawing, and the About and upgrade actions with and without a
 * network. Each test calls start(), then drives menus and dialogs through Robolectric shadows.
 * After a click it idles the main looper, so posted work and toasts land before the asserts. The
 * dialog-row indices used by clickDialogItem stand for the choices named beside them.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends TFTestBase {

	/**
	 * Opens the save-settings dialog, types the name, presses Done and idles. When the name is
	 * refused the dialog stays open, so callers check latestDialog().isShowing() and dismiss it
	 * themselves.
	 */
	void saveNamed(String name) {
		shadowOf(tf).clickMenuItem(TrippingFest.SETTING_SAVE_ID);
		AlertDialog d = latestDialog();
		((EditText) d.findViewById(R.id.edittext1)).setText(name);
		d.findViewById(R.id.buttonDone).performClick();
		idle();
	}

	@Test
	public void namedSettingsAreSavedAndLoaded() {
		start();
		// A name of blanks only is refused with a toast, and the dialog stays up for another try.
		saveNamed("  ");
		assertEquals("Please type in a name", ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog().isShowing());
		((EditText) latestDialog().findViewById(R.id.edittext1)).setText("a;b");
		latestDialog().findViewById(R.id.buttonDone).performClick();
		assertTrue(latestDialog().isShowing());
		latestDialog().dismiss();
		idle();

		// Pattern 21 with line cap 2 is what the load of "Mine" below must give back: a
		// StrokeFreehand stroke and a SQUARE cap.
		tf.userSelectedApattern(21);
		tf.userSelectedAlineCap(2);
		saveNamed("Mine");
		// The list ends in ';', so a newly saved name shows up as ";Mine;" at its end.
		assertTrue(tf.getSharedPreferences("TrippingFestPrefsFile", 0).getString("SETTINGS", "").endsWith(";Mine;"));
		// Back to pattern 0 and cap 0, so the load has something to restore.
		tf.userSelectedApattern(0);
		tf.userSelectedAlineCap(0);

		shadowOf(tf).clickMenuItem(TrippingFest.SETTING_LOAD_ID);
		// The row clicked is the index of "Mine" in the split string, which assumes the load
		// dialog lists the names in the stored order.
		String[] names = tf.getSharedPreferences("TrippingFestPrefsFile", 0).getString("SETTINGS", "").split(";");
		clickDialogItem(java.util.Arrays.asList(names).indexOf("Mine"));
		assertTrue(tf.viewTF.tfd.currentDrawingStroke instanceof StrokeFreehand);
		assertEquals(android.graphics.Paint.Cap.SQUARE, tf.viewTF.tfd.getLineCap());

		// A name with '/' is refused as well.
		saveNamed("a/b");
		assertTrue(latestDialog().isShowing());
		latestDialog().dismiss();
		idle();
		tf.userSelectedApattern(14);
		// "mine " differs only in case and a trailing blank. Its values replace those of "Mine",
		// and pattern 14 then loads as StrokeRectangleHollow.
		saveNamed("mine ");               // the same name: it takes the new values
		tf.userSelectedApattern(0);
		shadowOf(tf).clickMenuItem(TrippingFest.SETTING_LOAD_ID);
		// The old names array still gives the right row, because the overwrite left the list's
		// order as it was.
		clickDialogItem(java.util.Arrays.asList(names).indexOf("Mine"));
		assertTrue(tf.viewTF.tfd.currentDrawingStroke instanceof StrokeRectangleHollow);

		shadowOf(tf).clickMenuItem(TrippingFest.SETTING_LOAD_ID);
		// "Crystal TF" is a built-in entry. It loads as StrokeOvalHollow with option 4.
		clickDialogItem(java.util.Arrays.asList(names).indexOf("Crystal TF"));
		assertTrue(tf.viewTF.tfd.currentDrawingStroke instanceof StrokeOvalHollow);
		assertEquals(4, ((StrokeOvalHollow) tf.viewTF.tfd.currentDrawingStroke).currentOption);
	}

	@Test
	public void settingsSurvivePauseAndResume() {
		start();
		// A second activity whose pause and stop must store pattern 18 and drawing mode 1. A third
		// activity, built fresh, then shows StrokeSwirl and precision mode.
		ActivityController<TrippingFest> c = Robolectric.buildActivity(TrippingFest.class).setup();
		tf = c.get();
		tf.userSelectedApattern(18);
		tf.userSelectedAdrawingMode(1);
		c.pause().stop();
		TrippingFest again = Robolectric.buildActivity(TrippingFest.class).setup().get();
		assertTrue(again.viewTF.tfd.currentDrawingStroke instanceof StrokeSwirl);
		assertEquals(TrippingFestDrawer.DrawingMode.DrawingModePrecision, again.viewTF.tfd.drawingMode);
	}

	@Test
	public void backOnAnUnsavedDrawingAsksBeforeLeaving() {
		start();
		// One stroke gives the canvas a drawing, so the back key asks before leaving.
		stroke(40, 40, 200, 40);
		tf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(tf.getString(R.string.ExitCoiceTitle), shadowOf(latestDialog()).getTitle().toString());
		clickDialogItem(2);               // cancel
		assertFalse(tf.isFinishing());
		tf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialogItem(0);               // save and exit
		assertTrue(tf.isFinishing());
		// Save and exit writes exactly one file into the TrippingFest folder of external storage,
		// which the base class marks as mounted.
		assertEquals(1, new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TrippingFest").list().length);
	}

	/**
	 * With no active network info the app sees no connection.
	 */
	void offline() {
		ConnectivityManager cm = (ConnectivityManager) tf.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void aboutOpensTheSiteOnlineAndToastsOffline() {
		start();
		shadowOf(tf).clickMenuItem(2);    // About
		// The About intent is built into a dlg_about activity by hand. The same intent is reused
		// below for the offline run.
		Intent i = nextStarted();
		dlg_about about = Robolectric.buildActivity(dlg_about.class, i).setup().get();
		about.findViewById(R.id.buttonFHcom).performClick();
		// Online, the site button starts a VIEW intent and finishes the About activity.
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		assertTrue(about.isFinishing());

		offline();
		dlg_about offline = Robolectric.buildActivity(dlg_about.class, i).setup().get();
		offline.findViewById(R.id.buttonFHcom).performClick();
		// Offline, nothing is started and the NoInternetConnection toast shows instead.
		assertNull(shadowOf(offline).getNextStartedActivity());
		assertEquals(tf.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upgradeOpensTheStoreOnlineAndToastsOffline() {
		start();
		tf.showDialogTF(TrippingFest.DIALOG_UPGRADE);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The store intent's data string is getFullVersionEnglish().
		assertEquals(TrippingFest.getFullVersionEnglish(), nextStarted().getDataString());

		offline();
		tf.showDialogTF(TrippingFest.DIALOG_UPGRADE);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(nextStarted());
		assertEquals(tf.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
	}
}
