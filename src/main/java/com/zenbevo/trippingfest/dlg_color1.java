/*
 * Lets the user pick a colour with three sliders, working in RGB or HSV as chosen by the caller.
 * The launching intent may carry an int array extra "color" holding the start colour and the
 * ordinal of a ColorSpace, and onCreate sets slider ranges, positions and backgrounds from it.
 * Each slider move stores its value and calls updateViewColor, which recomputes theColor and
 * refreshes the labels and the preview view. Done returns theColor as a one-element int array
 * extra "parms" with RESULT_OK, while Cancel just finishes and leaves the result unset.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.android.R;
import com.zenbevo.trippingfest.TrippingFest.ColorSpace;

public class dlg_color1
extends Activity {
	Context context;
	TextView textView1;
	TextView textView2;
	TextView textView3;
	SeekBar seekBar1;
	SeekBar seekBar2;
	SeekBar seekBar3;
	View viewColor;
	/**
	 * Label prefixes read from the layout text at startup, so each later label is built as prefix
	 * plus percentage.
	 */
	String redColon;
	String greenColon;
	String blueColon;
	/**
	 * Current slider values in the active colour space's units: 0 to 255 per channel for RGB, or
	 * hue 0 to 359 with saturation and value 0 to 100 for HSV.
	 */
	int position1 = 0;
	int position2 = 0;
	int position3 = 0;
	/**
	 * Opaque ARGB colour built from the three positions; it is the value Done returns.
	 */
	int theColor;
	ColorSpace currentColorSpace = ColorSpace.RGB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dlg_color1);
		 
		((Button)findViewById(R.id.buttonCancel)).setOnClickListener(buttonCancelClicked);
		((Button)findViewById(R.id.buttonDone)).setOnClickListener(buttonDoneClicked);
		// The preview view and the labels are looked up before any listener is attached, because
		// setProgress below fires onProgressChanged, and updateViewColor writes to them.
		viewColor = findViewById(R.id.viewColor);
		
		textView1 = (TextView)findViewById(R.id.textRed);
		textView2 = (TextView)findViewById(R.id.textGreen);
		textView3 = (TextView)findViewById(R.id.textBlue);
		redColon   =   textView1.getText().toString();
		greenColon =   textView2.getText().toString();
		blueColon  =   textView3.getText().toString();
		seekBar1 = (SeekBar) findViewById(R.id.seekBarRed);
		seekBar2 = (SeekBar) findViewById(R.id.seekBarGreen);
		seekBar3 = (SeekBar) findViewById(R.id.seekBarBlue);
		seekBar1.setOnSeekBarChangeListener(seekBarRedChanged);
		seekBar2.setOnSeekBarChangeListener(seekBarGreenChanged);
		seekBar3.setOnSeekBarChangeListener(seekBarBlueChanged);
		
		// start away from the real positions so that setting them below
		// changes the progress and the listeners update the labels
		seekBar1.setProgress(10);
		seekBar2.setProgress(10);
		seekBar3.setProgress(10);
		int startColor = 0;
		 
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			int[] params = getIntent().getExtras().getIntArray("color");
			// Without extras the start colour stays 0 and the space stays RGB, which gives
			// positions 0, 0, 0.
			startColor = params[0];
			currentColorSpace = ColorSpace.values()[params[1]];
		}
 		if (currentColorSpace == ColorSpace.RGB) {
			// Maxima are set before the real progress values because setProgress clamps to the
			// current max; with the default max of 100, a red of 200 would land at 100.
			seekBar1.setMax(255);
			seekBar3.setMax(255);
			seekBar2.setMax(255);
			position1 = Color.red(startColor);
			position2 = Color.green(startColor);
			position3 = Color.blue(startColor);
		} else {
			seekBar1.setMax(359);
			seekBar3.setMax(100);
			seekBar2.setMax(100);
			float[] hsv = new float[3];
			// Hue comes out in degrees, and saturation and value come out in the range 0 to 1, so
			// the latter two are scaled to percent; pure red gives positions 0, 100, 100.
			Color.colorToHSV(startColor, hsv);
			position1 = (int)hsv[0];
			position2 = (int)(hsv[1] * 100);
			position3 = (int)(hsv[2] * 100);
		}

		seekBar1.setProgress(position1);
		seekBar2.setProgress(position2);
		seekBar3.setProgress(position3);

		setSliderBackgrounds();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	SeekBar.OnSeekBarChangeListener seekBarRedChanged = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {}
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        	position1 = progress;
       		updateViewColor(1);

        }
	};
	
	SeekBar.OnSeekBarChangeListener seekBarGreenChanged = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {}
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        	position2 = progress;
       		updateViewColor(2);

        }
	};
	
	SeekBar.OnSeekBarChangeListener seekBarBlueChanged = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {}
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        	position3 = progress;
       		updateViewColor(3);

        }
	};
	

	View.OnClickListener buttonCancelClicked = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * The result key here differs from the input key, so callers read "parms", not "color".
	 */
	View.OnClickListener buttonDoneClicked = new View.OnClickListener() {
		public void onClick(View v) {
			Bundle info = new Bundle();
			int[] returnInts = new int[1];
			returnInts[0] = theColor;
			info.putIntArray("parms", returnInts);
			Intent intent = new Intent();
			intent.putExtras(info);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * RGB sliders get a vertical bright-to-dark gradient in their own channel. In HSV the hue
	 * slider shows the spectrum left to right, wrapping back to red at the end, and the saturation
	 * and value sliders share one grey drawable instance.
	 */
	private void setSliderBackgrounds() {
        
		int[] arrRed;
		int[] arrGrn;
		int[] arrBlu;
		
		switch (currentColorSpace) {
		case RGB:

	        arrRed = new int[] { Color.rgb(255,0,0), Color.rgb(128,0,0) };
	        arrGrn = new int[] { Color.rgb(0,255,0), Color.rgb(0,128,0) };
	        arrBlu = new int[] { Color.rgb(0,0,255), Color.rgb(0,0,128) };
	        

			GradientDrawable d = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, 
					arrRed);
	        d.setDither(true);
	        d.setCornerRadius(10);
	        seekBar1.setProgressDrawable(d);
	        
	        d = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, 
					arrGrn);
	        d.setDither(true);
	        d.setCornerRadius(10);
	        seekBar2.setProgressDrawable(d);
	        
	        d = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, 
					arrBlu);
	        d.setDither(true);
	        d.setCornerRadius(10);
	        seekBar3.setProgressDrawable(d);
	        
			break;
		case HSV:
	        int[] arr1 = new int[] { 
	        		Color.RED,    
	        		Color.YELLOW, 
	        		Color.GREEN, 
	        		Color.CYAN,
	        		Color.BLUE, 
	        		0xFFFF00FF,
	        		Color.RED };
	        
			 d = new GradientDrawable(
					GradientDrawable.Orientation.LEFT_RIGHT, 
					arr1);
	        d.setDither(true);
	        d.setCornerRadius(10);
	        seekBar1.setProgressDrawable(d);
	        
	        int[] arrSat = { Color.rgb(128,128,128), Color.rgb(240,240,240) };
	        d = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, 
					arrSat);
	        d.setDither(true);
	        d.setCornerRadius(10);
	        seekBar2.setProgressDrawable(d);
	        
	        seekBar3.setProgressDrawable(d);
			break;
		}
	}
	
	/**
	 * In HSV mode every label is rewritten, showing the red, green and blue share of the resulting
	 * colour rather than the H, S and V values. In RGB mode only the moved slider's label changes.
	 * Percentages use integer maths, so a channel of 200 shows 200*100/255 = 78%.
	 */
	private void updateViewColor(int whichSliderChanged) {
		float[] hsv;
		switch (currentColorSpace) {
		case HSV:
			// Create an array with the three HSV dimensions hue, saturation, value.
			hsv = new float[] {
				(float) position1,
				(float) position2/100,
				(float) position3/100,
			};
			theColor = Color.HSVToColor(hsv);
			textView1.setText(redColon + Integer.toString(Color.red(theColor) * 100 / 255) + "%");
			textView2.setText(greenColon + Integer.toString(Color.green(theColor) * 100 / 255) + "%");
			textView3.setText(blueColon + Integer.toString(Color.blue(theColor) * 100 / 255) + "%");

			break;
		case RGB:
			theColor = Color.argb(255, position1, position2, position3);
			switch (whichSliderChanged) {
			// Argument 0 updates no label, only the preview below.
			case 0:
				break;
		    case 1:
		    	// the R changed, reformat its string only and its background
		    	textView1.setText(redColon + Integer.toString(Color.red(theColor) * 100 / 255) + "%");
		   		viewColor.setBackgroundColor(theColor);
		    	break;
		    case 2:
		    	// the G changed, reformat its string only and its background
				textView2.setText(greenColon + Integer.toString(Color.green(theColor) * 100 / 255) + "%");
		    	viewColor.setBackgroundColor(theColor);
		    	break;
		    case 3:
		    	// the B changed, reformat its string only and its background
		    	textView3.setText(blueColon + Integer.toString(Color.blue(theColor) * 100 / 255) + "%");
		    	viewColor.setBackgroundColor(theColor);
		    	break;
		    default:
			}
			break;
		}
		// The preview is repainted after every branch, so the per-slider calls above repeat this.
		viewColor.setBackgroundColor(theColor);

	}
}
