/*
 * Robolectric tests for recording a drawing and playing it back from external storage. record()
 * turns recording on, draws two strokes and turns it off. The tests then check the files in
 * TrippingFest/Recordings, and drive the playback dialog through listing, preview, the warning and
 * delete.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;
import android.widget.Gallery;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class RecordTest extends TFTestBase {

	File recordings() {
		return new File(Environment.getExternalStorageDirectory(), "TrippingFest/Recordings");
	}

	/**
	 * The button text flips to RecordStop and back to RecordStart, so recording is on only between
	 * the two clicks.
	 */
	void record() {
		Button rec = (Button) tf.findViewById(R.id.buttonRecordL);
		rec.performClick();
		assertEquals(tf.getString(R.string.RecordStop), rec.getText().toString());
		stroke(40, 40, 200, 40);
		stroke(60, 300, 250, 200);
		rec.performClick();
		assertEquals(tf.getString(R.string.RecordStart), rec.getText().toString());
	}

	@Test
	public void recordWritesTheRecordingAndItsIcon() throws Exception {
		start();
		record();
		String[] files = recordings().list();
		java.util.Arrays.sort(files);
		// One recording gives a PNG icon and a .recording file with the same stamp; after sorting,
		// the .png comes first because 'p' sorts before 'r'.
		assertEquals(2, files.length);
		// The name must be TF_ followed by an 8-digit and a 6-digit stamp.
		assertTrue(files[0], files[0].matches("TF_\\d{8}_\\d{6}\\.png"));
		assertEquals(files[0].replace(".png", ".recording"), files[1]);
		List<String> lines = Files.readAllLines(new File(recordings(), files[1]).toPath());
		assertEquals("p,Line", lines.get(0));
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("screenWH,")));
		// The two strokes together must give 8 lines starting with "m,".
		assertEquals(8, lines.stream().filter(l -> l.startsWith("m,")).count());
		assertTrue(new File(recordings(), files[0]).length() > 0);
	}

	AlertDialog openPlayback() {
		tf.findViewById(R.id.buttonPlayL).performClick();
		idle();
		return latestDialog();
	}

	@Test
	public void playbackListsPreviewsAndDeletesARecording() throws Exception {
		start();
		AlertDialog empty = openPlayback();
		assertEquals(0, ((Gallery) empty.findViewById(R.id.gallery1)).getCount());
		assertFalse(empty.findViewById(R.id.buttonPlayPreview).isEnabled());
		empty.dismiss();

		start();   // Robolectric prepares a dialog only when it is created: a fresh activity lists anew.
		record();
		AlertDialog play = openPlayback();
		Gallery gallery = (Gallery) play.findViewById(R.id.gallery1);
		assertEquals(1, gallery.getCount());
		gallery.performItemClick(null, 0, 0);
		assertTrue(play.findViewById(R.id.buttonPlayPreview).isEnabled());

		play.findViewById(R.id.buttonClearDisplay).performClick();
		Bitmap cleared = picture();
		// The test holds the drawingDone monitor while starting the preview, so any thread that
		// synchronizes on that object blocks until this block ends.
		synchronized (TrippingFest.drawingDone) {
			play.findViewById(R.id.buttonPlayPreview).performClick();
			Thread.sleep(300);
			idle();                       // the UI thread draws a posted object before the player waits
		}
		assertTrue(RecordPlayback.playing || TrippingFest.recordPlayback1 != null);
		// Polls up to 2000 times, 5 ms apart, running the main looper each round, until
		// recordPlayback1 is cleared.
		for (int i = 0; i < 2000 && TrippingFest.recordPlayback1 != null; i++) {
			Thread.sleep(5);
			idle();
		}
		assertNull(TrippingFest.recordPlayback1);
		// The played-back strokes must change the picture taken right after clearing.
		assertFalse(cleared.sameAs(picture()));

		play.findViewById(R.id.buttonWarning).performClick();
		idle();
		assertEquals(tf.getString(R.string.SeizureWarning), shadowOf(latestDialog()).getTitle().toString());

		play.findViewById(R.id.buttonDelete).performClick();
		idle();
		assertEquals(tf.getString(R.string.DeleteTitle), shadowOf(latestDialog()).getTitle().toString());
		// Item 0 confirms the delete; both files of the recording must be gone, leaving the folder
		// empty.
		clickDialogItem(0);
		assertEquals(0, recordings().list().length);
	}
}
