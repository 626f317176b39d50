/*
 * Options screen that edits one int array of settings, indexed by dialogOptionIndexes ordinals.
 * Checkboxes hold 0/1 flags, and two seek bars hold the polar mirror count (0–12) and the
 * transparency value (0–99). onCreate copies the incoming "parms" array into the widgets. Done
 * copies the widgets back into that same array and returns it with RESULT_OK. Cancel finishes
 * without setting a result. The caller and this screen share the slot order, so the enum order is
 * what both sides rely on.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.zenbevo.trippingfest.TrippingFest.dialogOptionIndexes;

/**
 * Mirrors and transparency. The "parms" int array, in dialogOptionIndexes order, comes in and goes
 * back edited on Done; Cancel returns nothing.
 */
public class dlg_option
extends Activity {
	/**
	 * Sized to the enum count so every ordinal is a valid index; it is replaced by the incoming
	 * array when the intent has extras.
	 */
	int[] parms = new int[dialogOptionIndexes.values().length];
	/**
	 * Has the same length as parms, so index i of both arrays refers to the same option. Slots
	 * that get no checkbox below stay null and are skipped by both copy loops.
	 */
	CheckBox[] checkBoxes = new CheckBox[parms.length];
	SeekBar seekBarPolar;
	SeekBar seekBarTransparency;
	TextView textPolarValue;
	TextView textTransparencyValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires window features to be requested before setContentView, so these calls
		// must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dlg_option);

		((Button)findViewById(R.id.buttonCancel)).setOnClickListener(buttonCancelClicked);
		((Button)findViewById(R.id.buttonDone)).setOnClickListener(buttonDoneClicked);

		// Each checkbox is stored at its option's ordinal, so the copy loops can pair
		// checkboxes[i] with parms[i] without knowing which option it is.
		checkBoxes[dialogOptionIndexes.sameColorForAllMirrors.ordinal()] = (CheckBox)findViewById(R.id.checkboxSameColorAllMirrors);
		checkBoxes[dialogOptionIndexes.mirrorRegular.ordinal()] = (CheckBox)findViewById(R.id.checkboxMirrorRegular);
		checkBoxes[dialogOptionIndexes.mirrorHorizontal.ordinal()] = (CheckBox)findViewById(R.id.checkboxMirrorHorizontal);
		checkBoxes[dialogOptionIndexes.mirrorVertical.ordinal()] = (CheckBox)findViewById(R.id.checkboxMirrorVertical);
		checkBoxes[dialogOptionIndexes.mirrorDiagonal.ordinal()] = (CheckBox)findViewById(R.id.checkboxMirrorDiagonal);
		checkBoxes[dialogOptionIndexes.mirrorPolar.ordinal()] = (CheckBox)findViewById(R.id.checkboxPolarMirrors);
		checkBoxes[dialogOptionIndexes.polarCentered.ordinal()] = (CheckBox)findViewById(R.id.checkboxPolarCentered);
		checkBoxes[dialogOptionIndexes.transparencyEnable.ordinal()] = (CheckBox)findViewById(R.id.checkboxTransparency);

		textPolarValue = (TextView)findViewById(R.id.textPolarValue);
		textTransparencyValue = (TextView)findViewById(R.id.textTransparencyValue);
		seekBarPolar = (SeekBar)findViewById(R.id.seekBarPolar);
		seekBarTransparency = (SeekBar)findViewById(R.id.seekBarTransparency);
		// One listener serves both bars; it picks which label to update by comparing the bar
		// reference.
		seekBarPolar.setOnSeekBarChangeListener(seekBarChanged);
		seekBarTransparency.setOnSeekBarChangeListener(seekBarChanged);

		// Without extras the zero-filled array stays in place, so every box starts unchecked and
		// both bars start at 0.
		if (getIntent().getExtras() != null) {
			parms = getIntent().getExtras().getIntArray("parms");
		}
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i] != null) {
				// Any non-zero flag counts as checked.
				checkBoxes[i].setChecked(parms[i] != 0);
			}
		}
		// The polar count stays within the drawer's 15 mirror slots, 3 of which the horizontal,
		// vertical and diagonal mirrors may take.
		seekBarPolar.setMax(12);
		seekBarTransparency.setMax(99);
		// setProgress clamps to the max set just above, so the maxima must come first; a stored
		// polar value of 20 would show as 12.
		seekBarPolar.setProgress(parms[dialogOptionIndexes.polarValue.ordinal()]);
		seekBarTransparency.setProgress(parms[dialogOptionIndexes.transparencyValue.ordinal()]);
		// The labels are filled from getProgress rather than from parms, so they show the clamped
		// value.
		textPolarValue.setText(Integer.toString(seekBarPolar.getProgress()));
		textTransparencyValue.setText(Integer.toString(seekBarTransparency.getProgress()));
	}

	SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		// Runs for user drags and for setProgress calls alike, so the label follows every change.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			(seekBar == seekBarPolar ? textPolarValue : textTransparencyValue).setText(Integer.toString(progress));
		}
	};

	View.OnClickListener buttonCancelClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Nothing calls setResult here, so the caller gets RESULT_CANCELED and no data.
			finish();
		}
	};

	View.OnClickListener buttonDoneClicked = new View.OnClickListener() {
		public void onClick(View v) {
			for (int i = 0; i < checkBoxes.length; i++) {
				if (checkBoxes[i] != null) {
					// Flags are written back as exactly 0 or 1, whatever non-zero value came in.
					parms[i] = checkBoxes[i].isChecked() ? 1 : 0;
				}
			}
			parms[dialogOptionIndexes.polarValue.ordinal()] = seekBarPolar.getProgress();
			parms[dialogOptionIndexes.transparencyValue.ordinal()] = seekBarTransparency.getProgress();
			Bundle info = new Bundle();
			// The array that came in is the one sent back, so slots this screen has no widget for
			// keep their incoming values.
			info.putIntArray("parms", parms);
			Intent intent = new Intent();
			intent.putExtras(info);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}
