/*
 * Screen that logs in to Facebook and posts one image file to the user's photos. onCreate restores
 * any saved session and registers auth and logout listeners with FBsessionEvents, so the upload
 * button follows the login state. It then hands the session to the login button. The upload click
 * reads the whole file into memory and sends it through AsyncFacebookRunner. The answer arrives on
 * the runner's thread and is moved to the UI thread before the status text changes.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.zenbevo.trippingfest.FBsessionEvents.AuthListener;
import com.zenbevo.trippingfest.FBsessionEvents.LogoutListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Logs in to Facebook and uploads the picture whose path comes in the extra "filename".
 */
public class fbmain extends Activity {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private FBloginButton mLoginButton;
	private TextView mText;
	private Button mUploadButton;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private String filename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fbmain);

		// A missing extra leaves filename null; readFile then returns null and the upload click
		// shows an error instead of sending.
		filename = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("filename");

		mLoginButton = (FBloginButton) findViewById(R.id.login);
		mText = (TextView) findViewById(R.id.txt);
		mUploadButton = (Button) findViewById(R.id.uploadButton);

		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// Must run before the upload button's state is set at the end of onCreate, because
		// isSessionValid there reads the token loaded here; the boolean result is not used.
		FBsessionStore.restore(mFacebook, this);
		// These are added to static lists on every onCreate, so listeners from earlier instances
		// of this screen also get events and update their own views.
		FBsessionEvents.addAuthListener(new SampleAuthListener());
		FBsessionEvents.addLogoutListener(new SampleLogoutListener());
		mLoginButton.init(this, mFacebook);

		mUploadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				byte[] data = readFile(filename);
				if (data == null) {
					mText.setText("Error: could not read " + filename);
					return;
				}
				Bundle params = new Bundle();
				// The file's bytes go as the "picture" parameter of a POST to me/photos.
				params.putByteArray("picture", data);
				mText.setText(R.string.PictureUploadingToFacebook);
				mAsyncRunner.request("me/photos", params, "POST", new PhotoUploadListener(), null);
			}
		});
		// The button starts enabled only when the restored session is valid; after that, the auth
		// and logout listeners switch it.
		mUploadButton.setEnabled(mFacebook.isSessionValid());
	}

	/**
	 * Returns the whole file as bytes, or null for a null name or any IOException. A missing file
	 * makes FileInputStream throw FileNotFoundException, an IOException, so that case also gives
	 * null.
	 */
	private static byte[] readFile(String name) {
		if (name == null) {
			return null;
		}
		File f = new File(name);
		byte[] data = new byte[(int) f.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				in.readFully(data);
			} finally {
				// Because this sits in finally, the stream is closed whether readFully finishes or
				// throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return data;
	}

	public class SampleAuthListener implements AuthListener {
		public void onAuthSucceed() {
			mUploadButton.setEnabled(true);
		}

		public void onAuthFail(String error) {
			mText.setText("Login Failed: " + error);
		}
	}

	public class SampleLogoutListener implements LogoutListener {
		/**
		 * Both logout stages disable the button, so uploads stop as soon as logout begins, not
		 * only when it ends.
		 */
		public void onLogoutBegin() {
			mUploadButton.setEnabled(false);
		}

		public void onLogoutFinish() {
			mUploadButton.setEnabled(false);
		}
	}

	public class PhotoUploadListener extends FBbaseRequestListener {
		public void onComplete(final String response, final Object state) {
			// The answer comes on the runner's thread; the view changes on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					mText.setText(R.string.PictureUploadedToFacebook);
				}
			});
		}

		@Override
		public void onFacebookError(final FacebookError e, Object state) {
			runOnUiThread(new Runnable() {
				public void run() {
					mText.setText("Error: " + e.getMessage());
				}
			});
		}
	}
}
