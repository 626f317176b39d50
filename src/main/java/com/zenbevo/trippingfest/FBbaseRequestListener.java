package com.zenbevo.trippingfest;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

/**
 * Request listener whose error callback only logs; subclasses give onComplete.
 */
public abstract class FBbaseRequestListener implements RequestListener {

	public void onFacebookError(FacebookError e, Object state) {
		Log.e("Facebook", e.getMessage());
	}
}
