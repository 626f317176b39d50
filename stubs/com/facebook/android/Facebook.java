// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). authorize() grants a
// local session at once, with no network and no dialog, so the app's login flow can run.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

	/** How long a granted session stays valid. */
	static final long SESSION_MILLISECONDS = 60L * 60L * 1000L;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		setAccessToken(appId + ":" + UUID.randomUUID());
		setAccessExpires(System.currentTimeMillis() + SESSION_MILLISECONDS);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", Long.toString(SESSION_MILLISECONDS / 1000));
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
