package com.zenbevo.trippingfest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Email {
	
	public static void send(Context context, Uri imageUri) {

		// Opens a chooser so the user picks the mail app. The image goes in as EXTRA_STREAM.
		Intent Email = new Intent(Intent.ACTION_SEND);
		Email.setType("plain/text");
		Email.putExtra(Intent.EXTRA_EMAIL, new String[] {"noreply.com@noreply.com"});
		Email.putExtra(Intent.EXTRA_SUBJECT, "Picture from Tripping Fest");
		Email.putExtra(Intent.EXTRA_TEXT, "Attached");

		Email.putExtra(Intent.EXTRA_STREAM, imageUri);
		
		context.startActivity(Intent.createChooser(Email, "Send mail..."));
	}

}
