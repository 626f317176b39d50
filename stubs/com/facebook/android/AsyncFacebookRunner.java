// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). Requests run on a
// background thread and are answered locally: logout ends the session, and a Graph request logs
// what arrived (path, method, size of each parameter) and answers with a new id.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class AsyncFacebookRunner {

	private static final AtomicLong nextId = new AtomicLong(1);

	private final Facebook fb;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				fb.setAccessToken(null);
				fb.setAccessExpires(0);
				listener.onComplete("true", null);
			}
		}.start();
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (!fb.isSessionValid()) {
					listener.onFacebookError(new FacebookError("no valid session"), state);
					return;
				}
				StringBuilder sizes = new StringBuilder();
				for (String key : parameters.keySet()) {
					Object value = parameters.get(key);
					int size = value instanceof byte[] ? ((byte[]) value).length : String.valueOf(value).length();
					sizes.append(' ').append(key).append('=').append(size);
				}
				Log.i("AsyncFacebookRunner", httpMethod + " " + graphPath + sizes);
				listener.onComplete("{\"id\":\"" + nextId.getAndIncrement() + "\"}", state);
			}
		}.start();
	}
}
