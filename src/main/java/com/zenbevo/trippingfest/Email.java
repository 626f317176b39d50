/*
 * Opens a chooser to send the image at imageUri as an email attachment, with a fixed recipient,
 * subject and body text; the MIME type is set to "plain/text".
 */
package com.zenbevo.trippingfest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Email {
	
	public static void send(Context context, Uri imageUri) {

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] {"noreply.com@noreply.com"});
		email.putExtra(Intent.EXTRA_SUBJECT, "Picture from Tripping Fest");
		email.putExtra(Intent.EXTRA_TEXT, "Attached");

		email.putExtra(Intent.EXTRA_STREAM, imageUri);
		
		context.startActivity(Intent.createChooser(email, "Send mail..."));
	}

}
