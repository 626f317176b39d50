/*
 * Robolectric tests for the three targets of the save dialog: gallery, email and Facebook. The
 * gallery save is checked through the file in TrippingFest and the row captured by MediaStoreRows.
 * Email is checked through the chooser intent's stream URI. Facebook is checked through a full
 * fbmain login, upload and logout, with FBsessionStore as the witness of login state.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveTest extends TFTestBase {

	File folder() {
		return new File(Environment.getExternalStorageDirectory(), "TrippingFest");
	}

	@Test
	public void saveToGalleryAndEmail() throws Exception {
		start();
		stroke(40, 40, 200, 40);
		tf.findViewById(R.id.buttonSave).performClick();
		clickDialogItem(0);               // gallery
		// The save completes asynchronously, so the test waits up to 500 rounds of 20 ms for the
		// Saved toast, running the looper each round.
		for (int i = 0; i < 500 && !tf.getString(R.string.Saved).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			idle();
		}
		String[] saved = folder().list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].matches("IMG_\\d{8}_\\d{6}\\.png"));
		// Exactly one media row must be inserted, and its DATA column must be the saved file's
		// path.
		assertEquals(1, MediaStoreRows.rows.size());
		assertEquals(new File(folder(), saved[0]).getPath(), MediaStoreRows.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
		assertEquals(tf.getString(R.string.Saved), ShadowToast.getTextOfLatestToast());

		tf.findViewById(R.id.buttonSave).performClick();
		clickDialogItem(1);               // email
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", attached.toString());
	}

	@Test
	public void saveToFacebookLogsInUploadsAndLogsOut() throws Exception {
		start();
		stroke(40, 40, 200, 40);
		tf.findViewById(R.id.buttonSave).performClick();
		clickDialogItem(2);               // Facebook
		// The Facebook item starts fbmain with the path of a non-empty TrippingFest.jpg in
		// "filename".
		Intent i = nextStarted();
		assertEquals(fbmain.class.getName(), i.getComponent().getClassName());
		File jpeg = new File(i.getStringExtra("filename"));
		assertEquals("TrippingFest.jpg", jpeg.getName());
		assertTrue(jpeg.length() > 0);

		// Before login the restored session is not valid, so upload starts disabled. The login
		// click stores a session, which restore must then report as valid.
		fbmain fb = Robolectric.buildActivity(fbmain.class, i).setup().get();
		FBloginButton login = (FBloginButton) fb.findViewById(R.id.login);
		assertEquals(R.drawable.login_button, shadowOf(login.getDrawable()).getCreatedFromResId());
		assertFalse(fb.findViewById(R.id.uploadButton).isEnabled());
		login.performClick();
		assertEquals(R.drawable.logout_button, shadowOf(login.getDrawable()).getCreatedFromResId());
		assertTrue(FBsessionStore.restore(new Facebook(fbmain.APP_ID), fb));

		// A second fbmain restores the stored session in onCreate, so its upload button starts
		// enabled.
		fbmain again = Robolectric.buildActivity(fbmain.class, i).setup().get();
		assertTrue(again.findViewById(R.id.uploadButton).isEnabled());
		again.findViewById(R.id.uploadButton).performClick();
		TextView txt = (TextView) again.findViewById(R.id.txt);
		// Polls until the status text reads PictureUploadedToFacebook, which PhotoUploadListener
		// sets on the UI thread.
		for (int n = 0; n < 500 && !txt.getText().toString().equals(again.getString(R.string.PictureUploadedToFacebook)); n++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(again.getString(R.string.PictureUploadedToFacebook), txt.getText().toString());
		String logged = ShadowLog.getLogsForTag("AsyncFacebookRunner").get(0).msg;
		// The logged request names method, path and picture size; a size equal to the JPEG's
		// length shows the whole file was sent.
		assertEquals("POST me/photos picture=" + jpeg.length(), logged);

		FBloginButton login2 = (FBloginButton) again.findViewById(R.id.login);
		login2.performClick();
		// Logout completes asynchronously, so the loop waits until the stored session no longer
		// restores as valid.
		for (int n = 0; n < 500 && FBsessionStore.restore(new Facebook(fbmain.APP_ID), fb); n++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(FBsessionStore.restore(new Facebook(fbmain.APP_ID), fb));
		assertEquals(R.drawable.login_button, shadowOf(login2.getDrawable()).getCreatedFromResId());

		// A filename that does not exist makes readFile return null, so the click must show an
		// Error text instead of sending.
		fbmain missing = Robolectric.buildActivity(fbmain.class, new Intent(tf, fbmain.class).putExtra("filename", "/no/such.jpg")).setup().get();
		missing.findViewById(R.id.uploadButton).performClick();
		assertTrue(((TextView) missing.findViewById(R.id.txt)).getText().toString().startsWith("Error"));
	}
}
