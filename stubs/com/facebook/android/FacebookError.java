// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): an error reported by it.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
