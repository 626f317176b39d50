/*
 * Full-screen, portrait, untitled screen that shows the about layout, with one button that opens a
 * fixed web page in a browser. The button first checks for a connected active network and shows a
 * toast instead when there is none. On success it launches the browser and closes this screen.
 * onCreateDialog can also build a mobile-data warning dialog; its OK button stores the don't-show
 * choice in the shared settings and then opens the same page.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.facebook.android.R;

public class dlg_about
extends Activity {
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// requestWindowFeature has to come before setContentView, since the window's features are
		// fixed once content is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dlg_about);
		 
		((Button)findViewById(R.id.buttonFHcom)).setOnClickListener(buttonFHClicked);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	View.OnClickListener buttonFHClicked = new View.OnClickListener() {
		public void onClick(View v) {
			if (haveInternet()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Roaming counts as connected: both the roaming branch and the fall-through return true, so
	 * only a missing or disconnected active network gives false.
	 */
	private boolean haveInternet() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// here is where you could show a dialog asking if the user wants to continue
			// by using the system call info.isRoaming()
			return true;
		}
		return true;
	}

	/**
	 * Only DIALOG_3G_WARNING builds a dialog; any other id gets null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case TrippingFest.DIALOG_3G_WARNING:
			// Inflate the dlg_3g.xml view.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dlg_3g, (ViewGroup) findViewById(R.id.dlg_3g));
			
			// Create the builder to build the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			
			final CheckBox cb = (CheckBox) layout.findViewById(R.id.checkboxDontShow);
			builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// A ticked box means "don't show again", so the warning flag is stored as its
					// negation.
					TrippingFest.tfSettings.setWarn3G(!cb.isChecked());
					dialog.dismiss();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")));
				}});
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
}
