package com.zenbevo.trippingfest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts TrippingFest as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TFTestBase {
	TrippingFest tf;

	/** The device's MediaStore as an app of this target sees it: rows may name their file. */
	public static class MediaStoreRows extends ContentProvider {
		static final List<ContentValues> rows = new ArrayList<>();
		@Override public boolean onCreate() { rows.clear(); return true; }
		@Override public Uri insert(Uri u, ContentValues v) {
			rows.add(v);
			return ContentUris.withAppendedId(u, rows.size());
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void resetStatics() {
		// The app keeps its state in statics, which outlive one test in Robolectric's sandbox.
		TrippingFest.wildWalkState = TrippingFest.WWS.idle;
		TrippingFest.recordPlayback1 = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
	}

	/** Starts the app past its first starts, so the help animation stays off. */
	TrippingFest start() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		a.getSharedPreferences("TrippingFestPrefsFile", 0).edit().putInt("startupCount", 4).commit();
		tf = Robolectric.buildActivity(TrippingFest.class).setup().get();
		return tf;
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		tf.viewTF.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void stroke(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	Bitmap picture() {
		return tf.viewTF.getImageToSave().copy(Bitmap.Config.ARGB_8888, false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the activity that TrippingFest started for a result, lets act drive it, and hands its result back. */
	<T extends Activity> T runForResult(Class<T> c, java.util.function.Consumer<T> act) {
		ShadowActivity.IntentForResult started = shadowOf(tf).getNextStartedActivityForResult();
		T sub = Robolectric.buildActivity(c, started.intent).setup().get();
		act.accept(sub);
		if (sub.isFinishing() && shadowOf(sub).getResultCode() != Activity.RESULT_CANCELED) {
			shadowOf(tf).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		}
		return sub;
	}

	/** Taps row of the menu list that TrippingFest just opened. */
	TFmenuList pickRow(int row) {
		return runForResult(TFmenuList.class, m -> {
			m.getListView().performItemClick(null, row, row);
		});
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void clickDialogItem(int item) {
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
	}

	Intent nextStarted() {
		return shadowOf(tf).getNextStartedActivity();
	}
}
