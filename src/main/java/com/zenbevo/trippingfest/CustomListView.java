/*
 * One list row: a label on the left and a checkbox icon pinned to the right, both inside a
 * RelativeLayout that fills this horizontal LinearLayout. The minimum height is 0.375 times
 * TrippingFest.ydpi, so 160 gives 60 pixels. Grayed rows use gray text 0xFF808080 and others
 * white; setText, setCheckmark and setGrayed update an existing row.
 */
package com.zenbevo.trippingfest;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomListView extends LinearLayout {

	private TextView text;
	private ImageView icon;
	
	public CustomListView(Context context, String words, boolean checkMark,boolean grayed) {
		super(context);

		setOrientation(HORIZONTAL);
		setMinimumHeight((int) (0.375f * TrippingFest.ydpi));
		
		text = new TextView(context);
		text.setText(words);

		text.setTextSize(22);
		
		if(grayed) {
		   text.setTextColor(0xFF808080);
		}
		else {
		   text.setTextColor(0xFFFFFFFF);
		}
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(5, 0, 0, 0);

		setGravity(Gravity.CENTER_VERTICAL);
		icon = new ImageView(context);

		icon.setImageDrawable(getResources().getDrawable(
				android.R.drawable.checkbox_on_background));
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
		// the mark toggles.
		if (checkMark)
			icon.setVisibility(VISIBLE);
		else
			icon.setVisibility(INVISIBLE);

		// Right padding keeps the icon 30 pixels clear of the row edge.
		icon.setPadding(0, 0, 30, 0);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setGravity(Gravity.CENTER_VERTICAL);
		addView(rl, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		rl.addView(text,new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

		rl.setMinimumHeight((int) (0.375f * TrippingFest.ydpi));
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Aligning to top and bottom as well as right makes the icon span the full row height at
		// the right edge.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		rl.addView(icon, lp);
	}

	public void setText(String words) {
		text.setText(words);
	}

	public void setCheckmark(boolean cm) {

		// The drawable is set again on each call before visibility is changed.
		icon
				.setImageDrawable(getResources().getDrawable(
						android.R.drawable.checkbox_on_background));
		if (cm)
			icon.setVisibility(VISIBLE);
		else
			icon.setVisibility(INVISIBLE);

	}

	public void setGrayed(boolean grayed) {
		if(grayed) {
			text.setTextColor(0xFF808080);
		}
		else {
			text.setTextColor(0xFFFFFFFF);	
		}
	}
}
