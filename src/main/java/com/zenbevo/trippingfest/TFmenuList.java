package com.zenbevo.trippingfest;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.android.R;

/**
 * Menu list started for a result. Extras in: "strings" (the rows), "choice" (the row to check,
 * -1 for none) and an optional "grayedItems". A tap on a row that is not grayed returns its
 * position as "parms"[0]; a grayed row is unavailable in this version and the list stays open.
 */
public class TFmenuList extends ListActivity {
	private boolean[] grayedItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setTitle(R.string.TFmenuList);

		Bundle b = getIntent().getExtras();
		String[] items = b.getStringArray("strings");
		grayedItems = b.getBooleanArray("grayedItems");

		setListAdapter(new TFlistAdaptor(this, items, b.getInt("choice", -1), grayedItems));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if(grayedItems != null && grayedItems[position]) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.NotAvailable), Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle info = new Bundle();
		info.putIntArray("parms", new int[] {position});
		Intent intent = new Intent();
		intent.putExtras(info);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
