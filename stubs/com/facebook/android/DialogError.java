// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): an error of its login
// dialog.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
