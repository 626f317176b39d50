/*
 * A two-color picker screen that lets the user set a low ("min") and high ("max") color with six
 * sliders, in either RGB or HSV, for a gradient or for a random color range. onCreate reads the
 * caller's int array, picks the layout, wires the listeners and works out the starting slider
 * positions. onWindowFocusChanged then pushes those positions into the sliders, which runs the
 * listeners that rebuild colorMinRGB/colorMaxRGB and redraw the preview bar. Done returns the two
 * colors, the smoothness and the fade flag to the caller as an int array; Cancel closes without a
 * result.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.facebook.android.R;

public class dlg_color2 extends Activity{	
	Context context;
    SeekBar seekBarMax1;   //Red
    SeekBar seekBarMax2;   //Green
    SeekBar seekBarMax3;   //Blue
    SeekBar seekBarMin1;   //Red
    SeekBar seekBarMin2;   //Green
    SeekBar seekBarMin3;   //Blue
    SeekBar seekSmoothness;
    ViewTFgradientBar viewColor;
    /**
     * Slider positions in the units of the current color space: 0..255 per channel for RGB, or hue
     * 0..359 and saturation/value 0..100 for HSV; each listener keeps these equal to its slider.
     */
    private int positionMax1 = 0;
    private int positionMax2 = 0;
    private int positionMax3 = 0;
    private int positionMin1 = 0;
    private int positionMin2 = 0;
    private int positionMin3 = 0;
    /**
     * The colors handed back on Done are always these RGB ints, even in HSV mode, and only the
     * update methods set them.
     */
    private int colorMaxRGB;
    private int colorMinRGB;
    private float[] colorMaxHSV = new float[3];
    private float[] colorMinHSV = new float[3];
    /**
     * Defaults kept when no extras arrive; the matching slider maps them to and from positions in
     * onCreate and the smoothness listener.
     */
    private int gradientSmoothness = 50;
    private int randomSmoothness = 128;
    TextView labelSmoothnessValue;
    CheckBox checkboxFadeOut;
    private boolean gradientFade = true;
    private boolean gradientPicker = false;  //If false, this is the random color picker
    /**
     * Read from the caller as an ordinal of TrippingFest.ColorSpace; it selects the slider ranges,
     * backgrounds and conversion path.
     */
    TrippingFest.ColorSpace currentColorSpace = TrippingFest.ColorSpace.RGB;
        
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        
        int[] inputParms;
        int startColorMax = 0;
        int startColorMin = 0;
		
        // Fixed portrait, untitled, full-screen window; requestWindowFeature must come before
        // setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
       	Intent starterIntent = getIntent();
    	// Without extras both colors stay 0, the picker is the random one and the space is RGB, so
    	// every slider starts at 0.
    	if(starterIntent.getExtras() != null){
    		// Expected layout: [0] min color, [1] max color, [2] 1 for gradient picker, [3]
    		// smoothness, [4] fade flag (read only for gradient), [5] color space ordinal; index 5
    		// is read in both modes, so the array needs at least six entries.
    		inputParms = getIntent().getExtras().getIntArray("color");	
    		startColorMin = inputParms[0];
    		startColorMax = inputParms[1];
    		gradientPicker = (inputParms[2] == 1)? true : false;
    		if (gradientPicker){
    			gradientSmoothness = inputParms[3];
    			gradientFade = (inputParms[4] == 1)? true : false;
    		} 
    		else{
    			randomSmoothness  = inputParms[3];
    		}
    		currentColorSpace =  TrippingFest.ColorSpace.values()[inputParms[5]]; 
    	}
            
    	// The gradient layout is the only one that carries checkboxFadeOut, which Done relies on
    	// to tell the modes apart.
    	setContentView(gradientPicker ? R.layout.dlg_color2grad : R.layout.dlg_color2);
    
        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(buttonCancelClicked);

        Button buttonDone = (Button) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(buttonDoneClicked);
        
        viewColor = (ViewTFgradientBar) findViewById(R.id.viewColor);
        
        seekBarMax1 = (SeekBar) findViewById(R.id.seekBarRedMax);
        seekBarMax2 = (SeekBar) findViewById(R.id.seekBarGreenMax);
        seekBarMax3 = (SeekBar) findViewById(R.id.seekBarBlueMax);

        seekBarMax1.setOnSeekBarChangeListener(seekBarRedChangedMax);
        seekBarMax2.setOnSeekBarChangeListener(seekBarGreenChangedMax);
        seekBarMax3.setOnSeekBarChangeListener(seekBarBlueChangedMax);

        // Any change here fires the listeners just wired, so the preview is drawn once before the
        // real positions are applied.
        seekBarMax1.setProgress(10);
        seekBarMax2.setProgress(10);
        seekBarMax3.setProgress(10);

        seekBarMin1 = (SeekBar) findViewById(R.id.seekBarRedMin);
        seekBarMin2 = (SeekBar) findViewById(R.id.seekBarGreenMin);
        seekBarMin3 = (SeekBar) findViewById(R.id.seekBarBlueMin);

        seekBarMin1.setOnSeekBarChangeListener(seekBarRedChangedMin);
        seekBarMin2.setOnSeekBarChangeListener(seekBarGreenChangedMin);
        seekBarMin3.setOnSeekBarChangeListener(seekBarBlueChangedMin);

        seekBarMin1.setProgress(10);
        seekBarMin2.setProgress(10);
        seekBarMin3.setProgress(10);
    
        //Initialize slider values
        if (currentColorSpace == TrippingFest.ColorSpace.RGB){ 	
        	// For the random picker each max channel is raised to at least the min channel, e.g.
        	// max rgb(10,200,50) with min rgb(30,100,50) becomes rgb(30,200,50); this only runs in
        	// RGB.
        	if (!gradientPicker){
        		//This is random picker - check if user has picked a min > max color.
        		startColorMax = Color.rgb(Math.max(Color.red(startColorMax),Color.red(startColorMin)),
        								  Math.max(Color.green(startColorMax),Color.green(startColorMin)),
        								  Math.max(Color.blue(startColorMax),Color.blue(startColorMin)));
        	}
            seekBarMax1.setMax(255);
            seekBarMax2.setMax(255);        
            seekBarMax3.setMax(255);
            
            positionMax1 = Color.red(startColorMax);
            positionMax2 = Color.green(startColorMax);
            positionMax3 = Color.blue(startColorMax);
        
            seekBarMin1.setMax(255);
            seekBarMin2.setMax(255);        
            seekBarMin3.setMax(255);
            
            positionMin1 = Color.red(startColorMin);
            positionMin2 = Color.green(startColorMin);
            positionMin3 = Color.blue(startColorMin);

        }else{             
        	// HSV ranges: hue 0..359 degrees, saturation and value as percentages 0..100.
        	seekBarMax1.setMax(359);
            seekBarMax2.setMax(100);        
            seekBarMax3.setMax(100);
            
            float[] hsv2 = new float[3];
            float[] hsv1 = new float[3];
            Color.colorToHSV(startColorMax, hsv2);
            Color.colorToHSV(startColorMin, hsv1);
           
            // Truncated, not rounded: hsv [210.7, 0.456, 0.5] gives positions 210, 45, 50.
            positionMax1 = (int)hsv2[0];
            positionMax2 = (int)(hsv2[1]*100.0f);
            positionMax3 = (int)(hsv2[2]*100.0f);
            
            seekBarMin1.setMax(359);
            seekBarMin2.setMax(100);        
            seekBarMin3.setMax(100);
            
            positionMin1 = (int)hsv1[0];
            positionMin2 = (int)(hsv1[1]*100.0f);
            positionMin3 = (int)(hsv1[2]*100.0f);
        }
        
        //Setup gradient backgrounds for known color spaces
        setSliderBackgrounds();
        
        seekSmoothness = (SeekBar) findViewById(R.id.seekSmoothness);
        labelSmoothnessValue = (TextView) findViewById(R.id.labelSmoothnessValue) ;
        seekSmoothness.setOnSeekBarChangeListener(seekSmoothnessChanged);
        
    	if (gradientPicker){   
            checkboxFadeOut = (CheckBox) findViewById(R.id.checkboxFadeOut);
    		// Gradient smoothness 1..250 sits on a 0..249 bar shifted by one, so the default 50
    		// shows at progress 49.
    		seekSmoothness.setMax(249);
    		seekSmoothness.setProgress(gradientSmoothness-1); 
    		labelSmoothnessValue.setText(String.valueOf(gradientSmoothness));
    		checkboxFadeOut.setChecked(gradientFade);
    	}else{
    		seekSmoothness.setMax(255);
    		// Random smoothness is stored inverted: the default 128 puts the bar at 127, and the
    		// label shows the bar value, not the stored one.
    		seekSmoothness.setProgress(255 - randomSmoothness);  //Invert
    		labelSmoothnessValue.setText(String.valueOf(255 - randomSmoothness));
    	}
    }    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Setting progress here runs each listener with fromTouch false, which computes both RGB
        // results and refreshes the preview without the min/max clamping; the max bars go first,
        // so the preview is only fully right after the min bars update colorMinRGB.
        if (hasFocus){
            seekBarMax1.setProgress(positionMax1);
            seekBarMax2.setProgress(positionMax2);
            seekBarMax3.setProgress(positionMax3);

            seekBarMin1.setProgress(positionMin1);
            seekBarMin2.setProgress(positionMin2);
            seekBarMin3.setProgress(positionMin3);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setSliderBackgrounds(){					//TODO: Can setup be simplified to methods within object instead of here?
    	int[] arrRed;
    	int[] arrGrn;
    	int[] arrBlu;
    	
		// Color spaces other than RGB and HSV have no case, so their bars keep the layout's own
		// drawables.
		switch(currentColorSpace){
			case RGB: 
				//Initialize slider backgrounds
                arrRed = new int[] {Color.rgb(255,0,0), Color.rgb(128,0,0)};
                arrGrn = new int[] {Color.rgb(0,255,0), Color.rgb(0,128,0)};
                arrBlu = new int[] {Color.rgb(0,0,255), Color.rgb(0,0,128)}; 

                GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrRed);
                gd1.setDither(true);
                gd1.setCornerRadius(10f);
                seekBarMax1.setProgressDrawable(gd1);
                seekBarMin1.setProgressDrawable(gd1);

                GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrGrn);
                gd2.setDither(true);
                gd2.setCornerRadius(10f);
                seekBarMax2.setProgressDrawable(gd2);
                seekBarMin2.setProgressDrawable(gd2);

                GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrBlu);
                gd3.setDither(true);
                gd3.setCornerRadius(10f);
                seekBarMax3.setProgressDrawable(gd3);
                seekBarMin3.setProgressDrawable(gd3);

                break;
			case HSV:
                //Initialize slider backgrounds
                GradientDrawable gd4 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 
                		new int[] {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000});
                gd4.setDither(true);
                gd4.setCornerRadius(10f);
                seekBarMax1.setProgressDrawable(gd4);
                seekBarMin1.setProgressDrawable(gd4);

                // Saturation and value bars all share one gray vertical fill.
                arrRed = new int[] {Color.rgb(128,128,128), Color.rgb(240,240,240)};
                GradientDrawable gd5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrRed);
                gd5.setDither(true);
                gd5.setCornerRadius(10f);
                seekBarMax2.setProgressDrawable(gd5);
                seekBarMin2.setProgressDrawable(gd5);
                seekBarMax3.setProgressDrawable(gd5);
                seekBarMin3.setProgressDrawable(gd5);

                break;
		}
    }
   
    private void updateViewColorMax(int whichSliderChanged){
        switch(currentColorSpace){
        	case RGB: 
        		// Alpha is forced to 255 so the returned color is always opaque.
        		colorMaxRGB = Color.argb(255, positionMax1, positionMax2, positionMax3); 
        		viewColor.setRGB(colorMinRGB, colorMaxRGB);
        		break;
        	case HSV:
        		// Hue goes in as whole degrees and the percentages are scaled back to 0..1, e.g.
        		// positions 210, 45, 50 give [210, 0.45, 0.5]; the RGB form is kept too because
        		// Done returns RGB.
        		colorMaxHSV[0] = positionMax1;
                colorMaxHSV[1] = (float)positionMax2/100;
        		colorMaxHSV[2] = (float)positionMax3/100;
        		colorMaxRGB = Color.HSVToColor(colorMaxHSV);
                viewColor.setHSV(colorMinHSV, colorMaxHSV);
        		break;
        }
    }
    
    private void updateViewColorMin(int whichSliderChanged){
    	switch(currentColorSpace){
    		case RGB:
    			colorMinRGB = Color.argb(255, positionMin1, positionMin2, positionMin3); 
    			viewColor.setRGB(colorMinRGB, colorMaxRGB);
    			break;
    		case HSV:
    			//Restrict hue to 0 to <360
    			colorMinHSV[0] = Math.min(positionMin1, 359.4999f);    
           	colorMinHSV[1] = (float)positionMin2/100;
           	colorMinHSV[2] = (float)positionMin3/100;
           	colorMinRGB = Color.HSVToColor(colorMinHSV);
           	viewColor.setHSV(colorMinHSV, colorMaxHSV);
    			break;
        }
    }
    
    /**
     * After a touch that pulls max below min in the random picker, the min bar is dragged down to
     * match: min red 120 and max moved to 100 sets min to 100. That setProgress call arrives with
     * fromTouch false, so the other listener updates its color without clamping back.
     */
    OnSeekBarChangeListener seekBarRedChangedMax = new OnSeekBarChangeListener(){
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
           positionMax1 = progress;
           updateViewColorMax(1);
           if ((fromTouch) && (positionMax1 < positionMin1) && (!gradientPicker))
           	seekBarMin1.setProgress(positionMax1);   
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    /**
     * Same rule as the red max bar, for the second channel (green, or saturation in HSV).
     */
    OnSeekBarChangeListener seekBarGreenChangedMax = new OnSeekBarChangeListener(){
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
            positionMax2 = progress;
            updateViewColorMax(2);
            if ((fromTouch) && (positionMax2 < positionMin2)  && (!gradientPicker))
           	 seekBarMin2.setProgress(positionMax2);   
       }
       public void onStartTrackingTouch(SeekBar seekBar) {}
       public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    /**
     * Same rule as the red max bar, for the third channel (blue, or value in HSV).
     */
    OnSeekBarChangeListener seekBarBlueChangedMax = new OnSeekBarChangeListener(){
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
            positionMax3 = progress;
            updateViewColorMax(3);
            if ((fromTouch) && (positionMax3 < positionMin3)  && (!gradientPicker))
            	seekBarMin3.setProgress(positionMax3);      
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    /**
     * Mirror of the max rule: a touch that pushes min above max in the random picker pushes the
     * max bar up, e.g. min moved to 200 with max at 150 sets max to 200.
     */
    OnSeekBarChangeListener seekBarRedChangedMin = new OnSeekBarChangeListener(){
       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
           positionMin1 = progress;
           updateViewColorMin(1);
           if ((fromTouch) && (positionMax1 < positionMin1)  && (!gradientPicker))
           	seekBarMax1.setProgress(positionMin1);  
       }
       public void onStartTrackingTouch(SeekBar seekBar) {}
       public void onStopTrackingTouch(SeekBar seekBar) {}
   };

   /**
    * Mirror rule for the second channel.
    */
   OnSeekBarChangeListener seekBarGreenChangedMin = new OnSeekBarChangeListener(){
       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
           positionMin2 = progress;
           updateViewColorMin(2);
           if ((fromTouch) && (positionMax2 < positionMin2)  && (!gradientPicker))
          	 seekBarMax2.setProgress(positionMin2);  
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
   };

   /**
    * Mirror rule for the third channel.
    */
   OnSeekBarChangeListener seekBarBlueChangedMin = new OnSeekBarChangeListener(){
       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
           positionMin3 = progress;
           updateViewColorMin(3);
           if ((fromTouch) && (positionMax3 < positionMin3)  && (!gradientPicker))
          	 seekBarMax3.setProgress(positionMin3);  
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
   };
   
   OnSeekBarChangeListener seekSmoothnessChanged = new OnSeekBarChangeListener(){
       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
           if (gradientPicker){
        	   // Progress 0..249 becomes 1..250, so smoothness never reaches 0.
        	   gradientSmoothness = progress + 1;
               labelSmoothnessValue.setText(Integer.toString(gradientSmoothness));
           }else{
        	   // Progress 0..255 maps to 255..0, so the value sent back falls as the bar moves
        	   // right while the label keeps showing the bar position.
        	   randomSmoothness = 255-progress;  //Inverted to account for max value direction
        	   labelSmoothnessValue.setText(Integer.toString(255 - randomSmoothness));
           }
           
        }
        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
   };

   
   	OnClickListener buttonCancelClicked = new OnClickListener(){
       public void onClick(View viewParam){
               // No setResult is called, so the caller receives Activity.RESULT_CANCELED and keeps
               // its own colors.
               finish();
       }
   };       

   	OnClickListener buttonDoneClicked = new OnClickListener(){
       public void onClick(View viewParam){
           Bundle output = new Bundle();
           
           // checkboxFadeOut is only looked up in gradient mode, so a null here marks the random
           // picker and forces fade off.
           if (checkboxFadeOut != null){
    	       gradientFade = checkboxFadeOut.isChecked();
           }
           else{
        	   //This is a random pick - not a gradient
        	   gradientFade = false;
           }
           // Result layout: [0] min RGB, [1] max RGB, [2] the smoothness of the active mode
           // (gradient 1..250 or random inverted 0..255), [3] fade 1 or 0; the key is "parms", not
           // the "color" key read on input.
           int[] returnInts = new int[]{colorMinRGB, colorMaxRGB, 
        		   			            (gradientPicker) ? gradientSmoothness :  randomSmoothness,
        		   			            (gradientFade) ? 1 : 0};
           output.putIntArray("parms", returnInts);

          Intent backIntent = new Intent();
           backIntent.putExtras(output);
           setResult(RESULT_OK, backIntent);
           finish();
       }
   };           
}
