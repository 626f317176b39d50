/*
 * Runs the main drawing screen. It wires the toolbar buttons, the options menu and the dialogs to
 * the drawing view viewTF and its drawer tfd. The userSelected* apply methods (pattern, detail,
 * drawing mode, line cap, color mix, filter, options, colors) apply each choice, log it to
 * RecordPlayback while recording, and store it in the main preferences unless a playback is
 * running. Choices made in TFmenuList, dlg_option and the color dialogs come back through
 * onActivityResult by request code. A background thread paces the wild walk, and a handler on the
 * UI thread draws each step, playback command and startup-help frame, with drawingDone signalling
 * that a posted step has been drawn. The *TF launch helpers suspend the walk before opening a
 * dialog or sub-activity.
 */
package com.zenbevo.trippingfest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.android.R;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.skt.arm.aidl.IArmService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Keeps static references to itself (myInstance), its view (viewTF) and its settings (tfSettings),
 * so any class that reads these statics shares the same state.
 */
public class TrippingFest extends Activity {
    /**
     * Drawing view found in onCreate. Most methods here reach the drawer through its tfd field, so
     * they must not run before onCreate has set it.
     */
    public static ViewTrippingFest viewTF;
	
	/**
	 * Vertical dots per inch of the display, read once in onCreate.
	 */
	static float ydpi;

	/**
	 * Dialog ids for showDialog and onCreateDialog. DIALOG_OPTION, DIALOG_COLOR1 and DIALOG_COLOR2
	 * are request codes for startActivityForResult instead. Like IMAGE_SELECT, they share the
	 * onActivityResult switch with the MENU_* codes, so their values must stay distinct from 0 to
	 * 10.
	 */
	public static final int DIALOG_3G_WARNING = 21;
	public static final int DIALOG_WILDWALK_DONE = 22;
	public static final int DIALOG_RECORD_PLAYBACK = 23;
	public static final int DIALOG_UPGRADE = 24;
	public final static int DIALOG_PLAYBACK = 25;
	public static final int DIALOG_PLAYBACK_DELETE = 26;
	public final static int DIALOG_PLAYBACK_WARNING = 27;
	public static final int DIALOG_COLOR_SMOOTH = 28;
	public final static int DIALOG_SETTING_SAVE = 29;
	public final static int DIALOG_SETTING_LOAD = 30;
	private static final int DIALOG_CLEAR_CHOICE = 14;
	private static final int DIALOG_COLOR1 = 12;
	private static final int DIALOG_COLOR2 = 15;
	private static final int DIALOG_EXIT = 17;
	private static final int DIALOG_NO_DRAW = 16;
	private static final int DIALOG_COLOR_SPACE = 18;
	private static final int DIALOG_MESSAGE_BOX = 19;
	private static final int DIALOG_SAVE_CHOICE = 20;
	private static final int DIALOG_OPTION = 11;

	public static final String IMAGE_SAVE_FINISHED_INTENT_ACTION = "com.TrippingFest.IMAGE_SAVED_INTENT";
	
	/**
	 * Display size in pixels, read once in onCreate. The wild walk clamps its pen to it, loadImage
	 * scales against it, and two presets take a value from screenWidth/5.
	 */
	static public int screenWidth;
	static public int screenHeight;
	/**
	 * Brush width slider. Its progress is twice the brush width; see seekBarWidthChanged.
	 */
	SeekBar seekBarWidth;
	public static TrippingFest myInstance;
	/**
	 * Frame index for the startup help. startupHelpRunner advances it from 0 towards 8, and the
	 * handler's case 3 reads it when drawing a frame.
	 */
	int startupHelpState = 0;

	Button buttonPattern;
	Button buttonColor;
	Button buttonOption;
	Button buttonWildWalk;
	Button buttonSave;

	Button buttonRecord;
	Button buttonPlay;
	Button buttonUndo;
	Button buttonClear;

	/**
	 * Playback dialog being shown. The Play handler dismisses it and clears it to null.
	 */
	private Dialog dialogPlay = null;
	private Dialog dialogSaveSettings = null;
	private SeekBar seekbarColorSmooth = null;
	/**
	 * Color menu entry picked last. The follow-up color dialog result and the smoothness dialog
	 * interpret their values according to it.
	 */
	int colorOrd;

	/**
	 * Starts true. It is set false only when the license service returns 1 in onServiceConnected.
	 */
	boolean liteVersion = true;
	private String AID = "YOUR_ARM_APP_ID";   // DRM (Digital Rights Management)
	
	/**
	 * Done button of the save-settings dialog. It checks the typed name, stores the current
	 * settings under it, then closes the dialog.
	 */
	View.OnClickListener buttonDialogDoneClicked = new View.OnClickListener() {
		public void onClick(View v) {
			Editable e = editText1.getText();
			String newName = e.toString();
			// Names are rejected when they are blank, when they contain ';', which separates
			// entries in the stored SETTINGS list, or '/', which no preferences file name may hold.
			if(newName.trim().length() == 0 || newName.contains(";") || newName.contains("/"))
				Toast.makeText(getApplicationContext(), "Please type in a name", Toast.LENGTH_LONG).show();
			
			else {
				// Saves with the real brush width. Dismissing fires dialogSettingSaveDismiss,
				// which drops the cached dialog, and the walk paused by showDialogTF resumes.
				saveSetting(newName, tfSettings, true);
				if(dialogSaveSettings != null) {
					dialogSaveSettings.dismiss();
					wildWalkResume();
				}
			}
		}
	};

	/**
	 * Removing the dialog on dismiss makes the next showDialog build a new one with an empty name
	 * field, instead of reusing the cached instance.
	 */
	DialogInterface.OnDismissListener dialogSettingSaveDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface v) {
			removeDialog(DIALOG_SETTING_SAVE);
		}
	};
	
	/**
	 * Dropping the cached load dialog makes the next show rebuild its list from SETTINGS, so names
	 * saved since then appear.
	 */
	DialogInterface.OnDismissListener dialogSettingLoadDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface v) {
			removeDialog(DIALOG_SETTING_LOAD);
		}
	};

	/**
	 * Playback command code handled in the handler's case 2. It ends playback and restores the
	 * buttons and the brush width.
	 */
	public final static int PLAYBACK_STOP_ID = 1000;
	/**
	 * Gallery index picked in the playback dialog, -1 until an icon is clicked. It indexes
	 * playbackFilenames and keeps its value between showings of the dialog.
	 */
	private int playbackSelectedPosition = -1;
	/**
	 * Icon file names from the recording directory, filled by playbackGalleryFill. It is null when
	 * the directory could not be listed.
	 */
	private String[] playbackFilenames = null;
	
	private Button buttonPlayStart = null;
	private Button buttonPreview = null;
	private Button buttonClearDisplay = null;
	private Button buttonDelete = null;
	private Button buttonWarning = null;
	private Button buttonPlayStop = null;
	private Gallery gallery1 = null;
	
	private Button buttonOK = null;
	private ListView listView1 = null;
	private EditText editText1 = null;
	
    /**
     * Interface to the bound license service. It is set in onServiceConnected and cleared by
     * releaseService or on disconnect.
     */
    private IArmService service;
	
	View toolbarTop;
	View toolbarDrawing;
	
	/**
	 * These values are both menu positions and request codes. A main-menu choice indexes menuIndex
	 * and is also sent as the submenu's request code, so main-menu positions 0 to 5 must keep
	 * these values for onActivityResult to route the submenu result.
	 */
	private final static int MENU_PATTERN        = 0;   // menuIndex array references
	private final static int MENU_LINE_CAP       = 1;
	private final static int MENU_DRAWING_MODE   = 2;
	private final static int MENU_COLOR_MIXING   = 3;
	private final static int MENU_FILTER		 = 4;
	private final static int MENU_PRECONFIGURED  = 5;
	private final static int MENU_MAIN_UPGRADE 	 = 6;
	private final static int MENU_MAIN           = 7; 
	private final static int MENU_COLOR          = 8;
	private final static int MENU_PATTERN_DETAIL        = 10;

	/**
	 * Per-entry disabled flags sent to TFmenuList as grayedItems, together with the menu strings
	 * after addUpgrade has appended its entry.
	 */
	private static final boolean[] buttonMainGrayedItemsLite = new boolean[] {false, false, false, false, true, true, false};
	private static final boolean[] buttonColorGrayedItemsLite = new boolean[] {false, false, false, true, false, false, true, false};
	/**
	 * String-array resource for each submenu, indexed by the main-menu choice. Slot 6 holds 0
	 * because the Upgrade choice opens a dialog before this lookup is reached.
	 */
	private static final int [] menuIndex =
		{
			R.array.MenuPattern,                 // 0
			R.array.MenuLineCap,                 // 1
			R.array.MenuDrawingMode,             // 2	
			R.array.MenuColorMixing,             // 3	
			R.array.MenuFilter,                  // 4
			R.array.MenuPreconfigured,           // 5			
			0,                                   // 6
			R.array.MenuMain,					 // 7
			R.array.MenuColor,					 // 8

		};
	/**
	 * Second-level option list for each pattern ordinal. A value of -1 means the pattern is
	 * applied at once with no detail menu. Pattern 6, for example, opens MenuPolar, and its choice
	 * comes back under MENU_PATTERN_DETAIL.
	 */
	private final static int []menuPatternIndex =
	{
		-1,                                 // 0 no detail menu
		-1,                                 // 1 no detail menu
		-1,                                 // 2 no detail menu
		-1,                                 // 3 no detail menu
		-1,                                 // 4 no detail menu
		-1,                                 // 5 no detail menu
		R.array.MenuPolar,                  // 6		
		R.array.MenuPolar,                  // 7		
		R.array.MenuPolarFreehand,          // 8		
		R.array.MenuPolarFreehand,          // 9		
		R.array.MenuWave,                   // 10	
		-1,                                 // 11 no detail menu
		-1,                                 // 12 no detail menu
		-1,                                 // 13 no detail menu
		R.array.MenuHollowRectangle,        // 14
		R.array.MenuHollowOval,             // 15
		-1,                                 // 16 no detail menu
		R.array.MenuConfetti,               // 17
		R.array.MenuSwirls,                 // 18
		R.array.MenuWindmill,               // 19	
		R.array.MenuPolygon,                // 20
		-1,                                 // 21 no detail menu
		R.array.MenuPolygon,                // 22
		-1,                                 // 23 no detail menu
		-1,                                 // 24 no detail menu
	};
	/**
	 * Pattern waiting for its detail choice between the two menus. A cancelled detail menu resets
	 * it to -1, and userSelectedApatternDetail then applies no pattern.
	 */
	int patternOrdSelected;
	
	/**
	 * Entries of the color menu as returned in parms[0]. userSelectedColors switches on them.
	 * MENU_COLOR_BACKGROUND is the only entry that does not become the current color mode.
	 */
	public final static int MENU_COLOR_RANDOM              = 0;  // Color Menu
	public final static int MENU_COLOR_SINGLE              = 1;
	public final static int MENU_COLOR_RANGED              = 2;
	public final static int MENU_COLOR_GRADIENT            = 3;
	public final static int MENU_COLOR_RANDOM_TOUCH        = 4;
	public final static int MENU_COLOR_BACKGROUND          = 5;
	public final static int MENU_COLOR_SPACE          	   = 6;
	public final static int MENU_COLOR_UPGRADE 			   = 7;	

	/**
	 * Shared settings read and written by every apply method. These constructor values hold only
	 * until restoreSettings overwrites them in onResume.
	 */
	static public TrippingFestSettings tfSettings = 
		new TrippingFestSettings(
				0, 0, Color.rgb(0xff, 0xff, 0xff), 0, 0, Color.rgb(0xff, 0xff, 0xff), 50, true,
				0, 0, 0, 0, 0, 0, -1, ColorSpace.RGB.ordinal(),
				true, true, false, false, false, false, true, false,
				0, 0, 255, 12,
				false, false, false,
				99, 99, 99, 30
				);
	
	/**
	 * Options-menu item ids handled in onOptionsItemSelected. IMAGE_SELECT is the request code of
	 * the image picker instead.
	 */
	public final static int SETTING_SAVE_ID = 7;
	public final static int SETTING_LOAD_ID = 8;
	public final static int CLEAR_ID = 3;
	public final static int UNDO_ID = 4;
	public final static int LOAD_ID = 6;
	private static final int IMAGE_SELECT = 13;
	private static final int SAVE_ID = 5;
	private static final int TOOLBAR_VISIBILITY_ID = 1;
	private static final int ABOUT_ID = 2;
	
	/**
	 * Set when a playback starts and cleared when it stops. toolbarTopButtons enables Record and
	 * Walk only while it is null.
	 */
	public static RecordPlayback recordPlayback1 = null;
	private static int playbackPosition = -1;
	
	/**
	 * Names sent to the recorder for line caps, color mixes and filters. They are index-aligned
	 * with the Paint.Cap and PorterDuff.Mode arrays built in the apply methods and with the filter
	 * ordinals. Each lookup* method maps a name back and returns -1 for an unknown one.
	 */
	private static String[] lineCapMap = new String[]{"round", "butt", "square"};
	private static String[] colorMixMap = new String[]{"SRC_OVER", "DARKEN", "LIGHTEN", "MULTIPLY", "SCREEN", "XOR", "SRC_IN", "SRC_OUT", "SRC_ATOP", "DST_OVER"};
	public static String[] filterMap = new String[]{"none", "emboss", "blur"};
	
	/**
	 * The ordinal is stored in tfSettings and passed to the color dialogs as the last element of
	 * the color array.
	 */
	public enum ColorSpace{RGB, HSV};
	
	/**
	 * Slot positions in the ten-int parms array that buttonOptionClicked sends to dlg_option and
	 * onActivityResult reads back. Booleans travel as 1 or 0.
	 */
	public enum dialogOptionIndexes{sameColorForAllMirrors, mirrorRegular, mirrorHorizontal, mirrorVertical, mirrorDiagonal, mirrorPolar, polarValue, polarCentered, transparencyEnable, transparencyValue};
	
	Thread wildWalkThread;
	/**
	 * Wild walk states. Running posts steps, suspended keeps the thread alive without posting, and
	 * idle ends its loop.
	 */
	public enum WWS{idle, running, suspended};
	
	/**
	 * Written on the UI thread and checked by the walker thread on each pass of its loop.
	 */
	public static WWS wildWalkState = WWS.idle;
	
	/**
	 * Names of the six presets written by addBuiltInSettings. Each name is both an entry in
	 * SETTINGS and the name of its own preference file, and the preconfigured menu picks from this
	 * array by position.
	 */
	String [] preconfiguredSettings = new String[]{"Ocean TF", "Rainbow TF", "Crystal TF", "Original TF", "WildWalkDemo1 TF", "WildWalkDemo2 TF"};
	
	/**
	 * Recordings are found through their .png icon files. The text before the first dot is the
	 * recording's base name.
	 */
	private FilenameFilter playbackFilter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			return name.endsWith(".png");
		}
    };

    Context context;
    
	/**
	 * Opens TFmenuList with the main menu plus an Upgrade entry and no preselected item. The
	 * choice returns under MENU_MAIN.
	 */
	View.OnClickListener buttonMainMenuClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
        	
    		Intent i = new Intent(Intent.ACTION_PICK);
    		i.setClass(context,  TFmenuList.class);
    		
    		Bundle b = new Bundle();
    		
    		String[] choices = getResources().getStringArray(menuIndex[MENU_MAIN]);
    		choices = addUpgrade(choices);
    		
			b.putBooleanArray("grayedItems", buttonMainGrayedItemsLite);
    		
    		b.putStringArray("strings", choices);
    		
    		b.putInt("choice", -1);
    		
    		i.putExtras(b);
    		
    		startActivityForResultTF(i, MENU_MAIN);
    		
		}
	};
	
	/**
	 * Opens the color menu with the current color mode preselected. The result returns under
	 * MENU_COLOR.
	 */
	View.OnClickListener buttonColorClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
        	
    		Intent i = new Intent(Intent.ACTION_PICK);
    		i.setClass(context,  TFmenuList.class);
    		
    		Bundle b = new Bundle();
    		
    		String[] choices = getResources().getStringArray(menuIndex[MENU_COLOR]);
    		choices = addUpgrade(choices);
    		
			b.putBooleanArray("grayedItems", buttonColorGrayedItemsLite);
    		
    		b.putStringArray("strings", choices);
    		
    		int choice = tfSettings.getCurrentColorMenuOrd();
    		b.putInt("choice", choice);
    		
    		i.putExtras(b);
    		
    		startActivityForResultTF(i, MENU_COLOR);
    		
		}
	};
	
	/**
	 * Packs the mirror and transparency settings into parms for dlg_option. onActivityResult reads
	 * the returned array under DIALOG_OPTION with the same dialogOptionIndexes layout.
	 */
	View.OnClickListener buttonOptionClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
        	
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		i.setClass(context,  dlg_option.class);
    		
    		Bundle b = new Bundle();
    		
    		int [] parms = new int[10];
    		
    		parms[dialogOptionIndexes.sameColorForAllMirrors.ordinal()] = tfSettings.isMirrorSameColorForAll() ? 1 : 0;
     		parms[dialogOptionIndexes.mirrorRegular.ordinal()] = tfSettings.isMirrorRegular() ? 1 : 0;
    		parms[dialogOptionIndexes.mirrorHorizontal.ordinal()] = tfSettings.isMirrorHorizontal() ? 1 : 0;
    		parms[dialogOptionIndexes.mirrorVertical.ordinal()] = tfSettings.isMirrorVertical() ? 1 : 0;
    		parms[dialogOptionIndexes.mirrorDiagonal.ordinal()] = tfSettings.isMirrorDiagonal() ? 1 : 0;
    		parms[dialogOptionIndexes.mirrorPolar.ordinal()] = tfSettings.isMirrorPolar() ? 1 : 0;
    		
    		parms[dialogOptionIndexes.polarValue.ordinal()] = tfSettings.getMirrorPolarCount();
    		parms[dialogOptionIndexes.polarCentered.ordinal()] = tfSettings.isMirrorPolarCentered() ? 1 : 0;
    		parms[dialogOptionIndexes.transparencyEnable.ordinal()] = tfSettings.isTransparencyEnable() ? 1 : 0;
    		parms[dialogOptionIndexes.transparencyValue.ordinal()] = tfSettings.getTransparencyValue();
    		
    		b.putIntArray("parms", parms);
    		
    		i.putExtras(b);

    		startActivityForResultTF(i, DIALOG_OPTION);
		}
	};
	
	/**
	 * Toggles the walk: it starts from idle, and from running or suspended it ends.
	 */
	View.OnClickListener buttonWildWalkClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	if(wildWalkState == WWS.idle) {
        		viewTF.startupHelpEnd();
    	        wildWalkStart();
        	}
	        else {
	        	wildWalkKill();
        	}
		}
	};
	
	/**
	 * Toggles recording. If recordStart returns false the label stays unchanged. toolbarTopButtons
	 * then disables Play while a recording runs.
	 */
	View.OnClickListener buttonRecordClicked = new View.OnClickListener() {
        public void onClick(View v) {
	        if(RecordPlayback.recording) {
	        	RecordPlayback.recordStop(true);
	        	buttonRecord.setText(R.string.RecordStart);
	        }
	        else {
	        	viewTF.startupHelpEnd();
	        	if(!RecordPlayback.recordStart(TrippingFest.this, viewTF)) {
		        	Toast.makeText(getApplicationContext(), "Could not start recording.  Is your flash card full?", Toast.LENGTH_LONG).show();
	        	}
	        	else {
	  	        	buttonRecord.setText(R.string.RecordStop);
	        	}
	        }
	        toolbarTopButtons();
		}
	};
	
	/**
	 * With no active playback this opens the chooser dialog; otherwise it stops the current
	 * playback. The dialog's Stop button reuses this handler through performClick.
	 */
	View.OnClickListener buttonPlayClicked = new View.OnClickListener() {
        public void onClick(View v) {
	        if(recordPlayback1 == null) {
	        	viewTF.startupHelpEnd();
	    		showDialogTF(DIALOG_PLAYBACK);
	        	}
	        else {
	        	recordPlayback1.playStop();
	        	recordPlayback1 = null;
	        	buttonPlay.setText(R.string.PlayStartDotDotDot);
	        	toolbarTopButtons();
	        }
		}
	};
	
	View.OnClickListener buttonUndoClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
        	undoAction();
		}
	};

	View.OnClickListener buttonClearClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
        	clearAction();
		}
	};
	
	/**
	 * Set by messageBox and read when the message box's OK is pressed; true finishes the activity.
	 */
	private boolean finishAfterError = false;
    
    View.OnClickListener buttonSaveClicked = new View.OnClickListener() {
        public void onClick(View v) {
        	viewTF.startupHelpEnd();
    		showDialogTF(DIALOG_SAVE_CHOICE);
		}
	};

	/**
	 * The brush width is half the slider progress, so progress 25 gives width 12 after integer
	 * division. The raw progress, not the width, is what gets recorded. Playback also calls this
	 * listener directly.
	 */
	SeekBar.OnSeekBarChangeListener seekBarWidthChanged = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			viewTF.tfd.setBrushWidth(progress / 2);
			if(RecordPlayback.recording && !RecordPlayback.widthSet(progress)) {
				errorDuringRecord();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Binds the license service on the first call. A true return means the bind request was
	 * accepted, and the verdict arrives later in onServiceConnected. On any other path it shows
	 * messageBoxMessage as a toast, or the first DRMerrorMessage entry when no message is set, and
	 * returns false.
	 */
	private boolean runArmService() {
		try {
            if (this.armCon == null) {
                this.armCon = new ArmServiceConnection();
                
                boolean conRes = bindService(new Intent(IArmService.class.getName()), 
        						this.armCon, Context.BIND_AUTO_CREATE);
                if(conRes) {
                	return true;
                }
            }
            
		}
        catch(Exception e) {
        	releaseService();
        }
        finally {
        	releaseService();
        }
        if(messageBoxMessage == null || messageBoxMessage.length() == 0) {
            String[] DRMerror = getResources().getStringArray(R.array.DRMerrorMessage);
        	messageBoxMessage = DRMerror[0];
        }
		Toast.makeText(getApplicationContext(), messageBoxMessage, Toast.LENGTH_SHORT).show();
		
	    return false;
	}
	
	/**
	 * Unbinds and forgets the connection and its interface. When nothing is bound it does nothing,
	 * so a second call has no effect.
	 */
	private void releaseService() {
		if (this.armCon != null) {
			unbindService(this.armCon);
			this.armCon = null;
			this.service = null;
		}
	}
	
	private ArmServiceConnection armCon;
	
	/**
	 * Runs the license check once the service connects, then releases the binding in every
	 * outcome: success, error code or exception.
	 */
	class ArmServiceConnection implements ServiceConnection{

  		public void onServiceConnected(ComponentName name, IBinder boundService) {
			
			if (service == null) {
				service = IArmService.Stub.asInterface(boundService);
			}
			
			try {
				int res = service.executeArm(AID);
				// A result of 1 means the full version. Any other result picks a message from
				// DRMerrorMessage: each listed code maps to an index from 1 to 11, and any other
				// code maps to index 0.
				switch (res) {
				// Full Version
				case 1:
					messageBoxMessage = "";
					liteVersion = false;
					break;
				default: {
					int errorOrdinal; 
					switch (res) {
					case 0xF0000004:
						errorOrdinal = 1;
						break;
					case 0xF0000008:
						errorOrdinal = 2;
						break;
					case 0xF0000009:
						errorOrdinal = 3;
						break;
					case 0xF000000A:
						errorOrdinal = 4;
						break;
					case 0xF000000C:
						errorOrdinal = 5;
						break;
					case 0xF000000D:
						errorOrdinal = 6;
						break;
					case 0xF000000E:
						errorOrdinal = 7;
						break;
					case 0xF0000011:
						errorOrdinal = 8;
						break;
					case 0xF0000012:
						errorOrdinal = 9;
						break;
					case 0xF0000013:
						errorOrdinal = 10;
						break;
					case 0xF0000014:
						errorOrdinal = 11;
						break;
					default:
						errorOrdinal = 0;
						break;
					}
					String[] DRMerror = getResources().getStringArray(R.array.DRMerrorMessage);
					messageBoxMessage = DRMerror[errorOrdinal];
				}
					break;
				}
			} catch (Exception e) {
				// A failed remote call leaves liteVersion and messageBoxMessage as they were.
				releaseService();
				return;
			}
			releaseService();
		}
		
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	}
	
	/**
	 * Shared by two users. The license check leaves its verdict here, and messageBox sets it
	 * before showing DIALOG_MESSAGE_BOX.
	 */
	private String messageBoxMessage;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the window, buttons and drawing view. If the view cannot initialise, it finishes
        // right away. Otherwise it adds the banner, creates the save semaphore and writes the
        // built-in presets.
        super.onCreate(savedInstanceState);
        
       	// Runs before anything in this class reads DrawingStroke.allStrokes.
       	DrawingStroke.getAllDrawingStrokes();
       	
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        context = this;
        
        myInstance = this;
        
        Window w = this.getWindow();
        // The display size is read once here. The activity is locked to portrait just above, so
        // the width and height stay valid.
        screenHeight = w.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = w.getWindowManager().getDefaultDisplay().getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        w.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ydpi = dm.ydpi;
		
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		                  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Must come before setContentView, because the platform rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);

        buttonPattern = (Button)findViewById(R.id.buttonMainMenu);
        buttonColor = (Button)findViewById(R.id.buttonColor);
        buttonOption = (Button)findViewById(R.id.buttonOption);
        
        buttonPattern.setOnClickListener(buttonMainMenuClicked);
        buttonColor.setOnClickListener(buttonColorClicked);
        buttonOption.setOnClickListener(buttonOptionClicked);

        buttonWildWalk = (Button)findViewById(R.id.buttonWildWalk);
        buttonSave = (Button)findViewById(R.id.buttonSave);
        
        // Record, Play, Undo and Clear come from the large-screen top toolbar. The small-screen
        // copy is hidden and disabled below, so its buttons receive no input.
        toolbarDrawing = findViewById(R.id.toolbarDrawing);
        toolbarTop = findViewById(R.id.toolbarTopLargeScreen);
        buttonRecord = (Button)findViewById(R.id.buttonRecordL);
        buttonPlay = (Button)findViewById(R.id.buttonPlayL);
        buttonUndo = (Button)findViewById(R.id.buttonUndoL);
        buttonClear = (Button)findViewById(R.id.buttonClearL);
        buttonClear.setOnClickListener(buttonClearClicked);
        
        
        View toolbarTopSmallScreen = findViewById(R.id.toolbarTopSmallScreen);
        toolbarTopSmallScreen.setVisibility(View.INVISIBLE); 
        toolbarTopSmallScreen.setEnabled(false);

        buttonWildWalk.setOnClickListener(buttonWildWalkClicked);
        buttonRecord.setOnClickListener(buttonRecordClicked);
        buttonPlay.setOnClickListener(buttonPlayClicked);
        buttonUndo.setOnClickListener(buttonUndoClicked);
        buttonSave.setOnClickListener(buttonSaveClicked);
    	
        viewTF = (ViewTrippingFest)findViewById(R.id.TFview);
        
        // When the view cannot allocate what it needs, the activity shows a toast and finishes.
        // The rest of setup, including the save semaphore, runs only on success.
        if(!viewTF.viewTrippingFestInit(context)) {
	        Toast.makeText(getApplicationContext(), "Sorry, not enough memory.  Close some applications.", Toast.LENGTH_LONG).show();
	        finish();
        }
        else {
	        seekBarWidth = (SeekBar)findViewById(R.id.seekBarWidth);
	        // The slider maximum is half the image width, so the widest brush is a quarter of it:
	        // a 480-pixel image gives progress 0 to 240 and widths up to 120.
	        seekBarWidth.setMax(viewTF.getImageWidth()/2);
	        seekBarWidth.setOnSeekBarChangeListener(seekBarWidthChanged);
	        
	        // Display advert
	        
	        MobclixMMABannerXLAdView adView = new MobclixMMABannerXLAdView(viewTF.getContext());
			// A fixed 300 by 50 banner is placed in its own container, added on top of the content
			// view and brought to the front.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(300, 50); //Set size for banner.
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			adView.setLayoutParams(lp);
			RelativeLayout container = new RelativeLayout(viewTF.getContext());
			container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			container.addView(adView); //Add the ad to the container
			w.addContentView(container, container.getLayoutParams());
			w.setGravity(Gravity.CENTER_HORIZONTAL);
			adView.bringToFront();

	        // One fair permit. A save holding it blocks other saves and the exit path until it is
	        // released.
	        imageSaveSemaphore = new Semaphore(1, true);
    		// The drawing toolbar sits above the view, and the top toolbar starts hidden.
    		toolbarDrawing.bringToFront();
	        toolbarTop.setVisibility(View.INVISIBLE); 
	        
	        samsungWarnings();
	        // Runs after screenWidth is known, because two presets take a value from
	        // screenWidth/5.
	        addBuiltInSettings();
        }
    }
    
    private void samsungWarningLiteUpgrade() {
    }

    private void samsungWarnings() {
    		samsungWarningLiteUpgrade();
    }
 
    /**
     * Reapplies every stored setting to the view on each resume, so what onPause saved, or what a
     * loaded preset stored, takes effect.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	restoreSettings(SaveRestore.PREFS_NAME);
    }
   
    /**
     * Writes the whole tfSettings into the main preference file with the actual brush width.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
    	SaveRestore.saveSettings(tfSettings, settings, this, true);
    }
    
    /**
     * Loads the named preference file and applies it through the apply methods. Those methods also
     * write each value into the main preference file unless a playback runs, so a loaded file
     * becomes the current state. Missing keys fall back to the defaults shown.
     */
    private void restoreSettings(String settingsName) {
	
		//Restore preferences
    	SharedPreferences savedInstanceState = getSharedPreferences(settingsName, Context.MODE_PRIVATE);

    	tfSettings.setColorSingle(savedInstanceState.getInt("colorSingle", Color.RED));
    	tfSettings.setColorMin(savedInstanceState.getInt("colorMin", 0));
    	tfSettings.setColorMax(savedInstanceState.getInt("colorMax", Color.WHITE));
    	tfSettings.setColorBackground(savedInstanceState.getInt("colorBackground", 0));
    	tfSettings.setColorStart(savedInstanceState.getInt("colorStart", 0));
    	tfSettings.setColorEnd(savedInstanceState.getInt("colorEnd", Color.WHITE));
    	tfSettings.setGradientSmoothness(savedInstanceState.getInt("gradientSmoothness", 50));
    	tfSettings.setGradientFade(savedInstanceState.getBoolean("gradientFade", true));
    	
   		tfSettings.setCurrentColorMenuOrd(savedInstanceState.getInt("currentColorMenuOrd", 0));
   		
   		// c1 and c2 default to 0 and opaque white. Only the single, ranged and gradient modes take
   		// stored colors; the random modes ignore them.
   		int c1 = 0;
   		int c2 = 0xffffffff;
   		switch(tfSettings.getCurrentColorMenuOrd()) {
   		case MENU_COLOR_SINGLE:
   			c1 = tfSettings.getColorSingle();
   			break;
   		case MENU_COLOR_RANGED:
   			c1 = tfSettings.getColorMin();
   			c2 = tfSettings.getColorMax();
   			break;
   		case MENU_COLOR_GRADIENT:
   			c1 = tfSettings.getColorStart();
   			c2 = tfSettings.getColorEnd();
   			break;
   		}
   		
   		// The smoothness is static on TrippingFestSettings and is read before userSelectedColors,
   		// which passes it to the random color sources.
   		TrippingFestSettings.colorRandomSmoothness = savedInstanceState.getInt("colorRandomSmoothness", 30);
   		userSelectedColors(tfSettings.getCurrentColorMenuOrd(), c1, c2, tfSettings.getGradientSmoothness(), tfSettings.isGradientFade(), TrippingFestSettings.colorRandomSmoothness);
   		// userSelectedColors applies the background only for MENU_COLOR_BACKGROUND, so the
   		// background is read and applied to the view here.
   		tfSettings.setColorBackground(savedInstanceState.getInt("colorBackground", 0));
   		viewTF.setOurBackgroundColor(tfSettings.getColorBackground());
   		
   		// The pattern comes before its detail, because setOption acts on the stroke that
   		// userSelectedApattern has just made current.
   		userSelectedApattern(savedInstanceState.getInt("currentPatternOrd", 0));
   		
   		userSelectedAdrawingMode(savedInstanceState.getInt("currentDrawingModeOrd", 0));
   		userSelectedAlineCap(savedInstanceState.getInt("currentLineCapOrd", 0));
   		userSelectedAcolorMix(savedInstanceState.getInt("currentColorMixOrd", 0));
    	userSelectedAfilter(savedInstanceState.getInt("currentFilterOrd", 0));
    	
    	// A value of -1 means no detail; only values of 0 or more are pushed into the current
    	// stroke.
    	tfSettings.setCurrentPatternDetailOrd(savedInstanceState.getInt("currentPatternDetailOrd",-1));   		
    	if(tfSettings.getCurrentPatternDetailOrd() >= 0) {
    		viewTF.tfd.currentDrawingStroke.setOption(tfSettings.getCurrentPatternDetailOrd());
    	}

    	tfSettings.setCurrentColorSpaceOrd(savedInstanceState.getInt("currentColorSpace", ColorSpace.RGB.ordinal()));
    	tfSettings.setCurrentColorSpaceOrd(ColorSpace.RGB.ordinal());   // always resolve to RGB
    	
    	tfSettings.setMirrorSameColorForAll(savedInstanceState.getBoolean("mirrorSameColorForAll", true));
    	tfSettings.setMirrorRegular(savedInstanceState.getBoolean("mirrorRegular", true));
    	tfSettings.setMirrorHorizontal(savedInstanceState.getBoolean("mirrorHorizontal", false));
    	tfSettings.setMirrorVertical(savedInstanceState.getBoolean("mirrorVertical", false));
    	tfSettings.setMirrorDiagonal(savedInstanceState.getBoolean("mirrorDiagonal", false));
    	tfSettings.setMirrorPolar(savedInstanceState.getBoolean("mirrorPolar", false));
    	tfSettings.setMirrorPolarCentered(savedInstanceState.getBoolean("mirrorPolarCentered", true));
    	tfSettings.setMirrorPolarCount(savedInstanceState.getInt("mirrorPolarCount", 0));
    	
    	tfSettings.setTransparencyEnable(savedInstanceState.getBoolean("transparencyEnable", false));
    	tfSettings.setTransparencyValue(savedInstanceState.getInt("transparencyValue", 0));
    	// userSelectedOptions below recomputes alpha from transparencyValue, replacing this value.
    	tfSettings.setAlpha(savedInstanceState.getInt("alpha", 0xff));

    	// The default 12 gives a brush width of 6. Setting the slider drives seekBarWidthChanged,
    	// which sets the drawer's width when the value changes.
    	int brushWidth = savedInstanceState.getInt("brushWidth", 12);
    	seekBarWidth.setProgress(brushWidth);

    	// Rebuilds the mirrors and transparency from the values just read. It can open
    	// DIALOG_NO_DRAW if the stored options would draw nothing.
    	userSelectedOptions(
    			tfSettings.isMirrorSameColorForAll(),
    			tfSettings.isMirrorRegular(),
    			tfSettings.isMirrorHorizontal(),
    			tfSettings.isMirrorVertical(),
    			tfSettings.isMirrorDiagonal(),
    			tfSettings.isMirrorPolar(),
    			tfSettings.getMirrorPolarCount(),
    			tfSettings.isMirrorPolarCentered(),
    			tfSettings.isTransparencyEnable(), 
    			tfSettings.getTransparencyValue());
    	
    	tfSettings.setWarn3G(savedInstanceState.getBoolean("warn3G", true));
    	tfSettings.setSamsungWarningLiteUpgrade(savedInstanceState.getBoolean("samsungWarningLiteUpgrade", true));
    	tfSettings.setBannerAlreadyShown(savedInstanceState.getBoolean("bannerAlreadyShown", false));
    	
    	// A tempo of 99 makes the walker sleep 1000 - 990 = 10 ms between steps.
    	tfSettings.wildWalkTempo = savedInstanceState.getInt("wildWalkTempo", 99);
    	tfSettings.wildWalkWildness = savedInstanceState.getInt("wildWalkWildness", 99);
    	tfSettings.playbackTempo = savedInstanceState.getInt("playbackTempo", 99);

    	tfSettings.startupCount = savedInstanceState.getInt("startupCount", 0);
    	
    	// Startup help plays only while startupCount is below 4, and only on an empty canvas.
    	if(tfSettings.startupCount < 4 && viewTF != null && viewTF.blank()){
    		startupHelp();
    	}
    	
    }

   	/**
   	 * Back on a changed drawing opens the exit dialog and returns false without calling super, so
   	 * the activity stays. Any other key first suspends the walk and stops playback, then gets
   	 * default handling, which for Back on an unchanged drawing closes the activity.
   	 */
   	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (viewTF.getDirty())) {
			showDialogTF(DIALOG_EXIT);
			ret = false;
		}
		else {
	    	wildWalkSuspend();
			if(RecordPlayback.playing) {
				recordPlayback1.playStop();
				recordPlayback1 = null;
				buttonPlay.setText(R.string.PlayStartDotDotDot);
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Builds each dialog once. The activity caches it by id, so later showDialog calls only go
	 * through onPrepareDialog unless removeDialog dropped it. Handlers that end an interaction
	 * call wildWalkResume to undo the suspend done by showDialogTF.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
		switch(id) {
			
		// Playback chooser: a gallery of recording icons plus buttons that act on
		// playbackSelectedPosition. onPrepareDialog refills the gallery and resets the buttons
		// each time it is shown.
		case DIALOG_PLAYBACK:{
	    	Context mContext = getApplicationContext();
	        LayoutInflater inflaterP = (LayoutInflater)mContext
	          .getSystemService(LAYOUT_INFLATER_SERVICE);
	        View layoutP = inflaterP.inflate(R.layout.dlg_record_playback,
	          (ViewGroup) findViewById(R.id.dlg_record_playback));
	        builder = new AlertDialog.Builder(this);
	        builder.setView(layoutP);
			builder.setTitle(getResources().getString(R.string.Playback));
			builder.setIcon(android.R.drawable.ic_media_play);
	        
	        buttonPlayStart = (Button)layoutP.findViewById(R.id.buttonPlayStart);
	        buttonPlayStop = (Button)layoutP.findViewById(R.id.buttonPlayStop);
	        buttonPreview = (Button)layoutP.findViewById(R.id.buttonPlayPreview);
	        buttonClearDisplay = (Button)layoutP.findViewById(R.id.buttonClearDisplay);
	        buttonDelete = (Button)layoutP.findViewById(R.id.buttonDelete);
	        buttonWarning = (Button)layoutP.findViewById(R.id.buttonWarning);
	        gallery1 = (Gallery)layoutP.findViewById(R.id.gallery1);

	        // Play is Preview followed by closing the dialog. While a playback runs it only shows
	        // a toast.
	        buttonPlayStart.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		if(!RecordPlayback.playing) {
	            		buttonPreview.performClick();
	            		dialogPlay.dismiss();
	            		dialogPlay = null;
	        		}
	            	else {
			        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseStopFirst), Toast.LENGTH_SHORT).show();
	            	}
	            	}
	        	
	        });
	        
	        buttonPreview.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		if(!RecordPlayback.playing) {
	        			// Needs a selection within range and an idle wild walk, because the walk
	        			// and playback both feed touches into the drawer.
	        			if(playbackSelectedPosition >= 0 && playbackSelectedPosition < playbackFilenames.length && wildWalkState == WWS.idle) {
	        				// The base name is the text before the first dot, so rec1.png plays
	        				// rec1. A name without a dot is ignored.
	        				int dot = playbackFilenames[playbackSelectedPosition].indexOf('.');
	        				if(dot >= 0) {
		        				String playingFilename = playbackFilenames[playbackSelectedPosition].substring(0,dot);
		        				recordPlayback1 = new RecordPlayback();
					    		// On failure recordPlayback1 goes back to null, so the toolbar
					    		// Play button still offers to start.
					    		if(!recordPlayback1.playStart(playingFilename, viewTF, (TrippingFest)context)){
						        	Toast.makeText(getApplicationContext(), "Could not start playback.", Toast.LENGTH_LONG).show();
						        	recordPlayback1 = null;
					    		}
					    		else {
					        		buttonPlay.setText(R.string.PlayStop);
	    	        				toolbarTopButtons();
					    		}
	        				}
	        			}
	        		}
	            	else {
			        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseStopFirst), Toast.LENGTH_SHORT).show();
	            		
	            	}
	            }
	        });
	        
	        buttonPlayStop.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		if(RecordPlayback.playing) {
		        		buttonPlay.performClick();
	        		}
	            }
	        });
	        
	        // Offered only when nothing is playing and a valid item is selected. The actual delete
	        // happens after confirmation in DIALOG_PLAYBACK_DELETE.
	        buttonDelete.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		if(!RecordPlayback.playing) {
		        		if(playbackSelectedPosition >= 0 && playbackSelectedPosition < playbackFilenames.length){
		        			if(!RecordPlayback.playing) {
		        				showDialog(DIALOG_PLAYBACK_DELETE);
		        			}
		        		}
	        		}
	            	else {
			        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseStopFirst), Toast.LENGTH_SHORT).show();
	            	}
	            }
	        });
	        
	    	// erase(true) also drops the background image, the same flag that the first clear
	    	// choice uses.
	    	buttonClearDisplay.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	viewTF.erase(true);
	            }
	    	});
	    	
	    	buttonWarning.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	showDialog(DIALOG_PLAYBACK_WARNING);
	            }
	    	});

	        // A click stores the position even during playback, but the buttons change only when
	        // nothing plays. Play and Preview also need an idle walk; Delete does not.
	        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	            public void onItemClick(AdapterView parent, View v, int position, long id){
		        	playbackSelectedPosition = position;
		        	if(!RecordPlayback.playing) {
			        	buttonPlayStart.setEnabled(wildWalkState == WWS.idle);
				        buttonPreview.setEnabled(buttonPlayStart.isEnabled());
				        buttonDelete.setEnabled(true);
		        	}
	            }
	        });
	        dialog = builder.create();
	        // Kept so the Play handler can dismiss the dialog.
	        dialogPlay = dialog;
			break;
		}

		// Item 0 removes the recording by its base name and refills the gallery so the deleted
		// icon disappears; item 1 does nothing.
		case DIALOG_PLAYBACK_DELETE:
 			String[] deleteChoices = getResources().getStringArray(R.array.DeleteChoice);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.DeleteTitle));
			builder.setItems(deleteChoices, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					switch(item) {
					case 0:
						// OK
						int dot = playbackFilenames[playbackSelectedPosition].indexOf('.'); 
						if(dot >= 0){
							String baseFilename = playbackFilenames[playbackSelectedPosition].substring(0,dot);
							RecordPlayback.deleteRecording(baseFilename);
							playbackFilenames = playbackGalleryFill(gallery1, buttonPlayStart, buttonPreview, buttonClearDisplay, buttonDelete);
						}
						break;
						
					case 1:
						// we cancelled
						break;
					}
					
				}
			});
			dialog = builder.create();
			break;
			
		case DIALOG_PLAYBACK_WARNING:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.SeizureWarning);
			// Cannot be cancelled; only OK closes it.
			builder.setCancelable(false);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.SeizureWarningText);
			builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int item){
				}
			});
			dialog = builder.create();
			break;
			
		case DIALOG_3G_WARNING:
	        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.dlg_3g, (ViewGroup) findViewById(R.id.dlg_3g));
	        builder =new AlertDialog.Builder(this);
	        builder.setView(layout);
	        final CheckBox cb = (CheckBox)layout.findViewById(R.id.checkboxDontShow);
	        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The checkbox is inverted into warn3G: checked means the warning should not
					// be shown again.
					tfSettings.setWarn3G(!cb.isChecked());
					dialog.dismiss();
					samsungWarningLiteUpgrade();
				}
	        });
	        dialog = builder.create();
	        break;
			
		case DIALOG_WILDWALK_DONE:
			String[] choicesWW = getResources().getStringArray(R.array.WildWalkDone);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.WildWalkDoneTitle));
			// Item 0 leads on to the upgrade dialog; other items only close the list.
			builder.setItems(choicesWW, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch(item) {
					case 0: 
						showDialog(DIALOG_UPGRADE);
						break;
					default:
						break;
					}
			}});
			dialog = builder.create();
			break;

		case DIALOG_UPGRADE:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Upgrade);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(R.string.UpgradeText);
			builder.setPositiveButton(
					getResources().getString(R.string.UpgradeButtonText), 
					new DialogInterface.OnClickListener(){
				// Opens the store page only when a network is connected, and startActivityTF also
				// ends any walk. If no activity can open the link, the same no-connection toast
				// appears.
				public void onClick(DialogInterface dialog, int item) {
					if(haveInternet()) {
						dialog.dismiss();

						String fullVersionUriEnglish = getFullVersionEnglish();
						
						Uri x = Uri.parse(fullVersionUriEnglish);
						
						try {
							startActivityTF(new Intent(Intent.ACTION_VIEW, x));
						}
						catch(Exception e){
					        Toast.makeText(getApplicationContext(), 
					        		getResources().getString(R.string.NoInternetConnection), 
					        		Toast.LENGTH_LONG).show();
						}
					}
					else {
				        Toast.makeText(getApplicationContext(), 
				        		getResources().getString(R.string.NoInternetConnection), 
				        		Toast.LENGTH_LONG).show();
					}
				}
			});
			dialog = builder.create();
			break;
				
		// The slider shows 255 minus the smoothness, so smoothness 30 sits at 225. OK converts
		// back the same way and reapplies the random mode held in colorOrd, which uses none of the
		// zero color arguments.
		case DIALOG_COLOR_SMOOTH:
	        LayoutInflater inflater2 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	        View layout2 = inflater2.inflate(R.layout.dlg_smooth, (ViewGroup) findViewById(R.id.dlg_smooth));
	        builder =new AlertDialog.Builder(this);
	        builder.setTitle(getResources().getString(R.string.smoothness));
	        builder.setView(layout2);
		    seekbarColorSmooth = (SeekBar)layout2.findViewById(R.id.seekBarSmooth);

	        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					TrippingFestSettings.colorRandomSmoothness = 255 - seekbarColorSmooth.getProgress();
					userSelectedColors(colorOrd, 0, 0, 0, false, TrippingFestSettings.colorRandomSmoothness);
					dialog.dismiss();
					wildWalkResume();
				}
	        });
	        dialog = builder.create();
			break;
			
			
		// The typed name is handled by buttonDialogDoneClicked. The dialog is removed on dismiss,
		// so each show starts with a new empty field.
		case DIALOG_SETTING_SAVE: {
	    	Context mContext = getApplicationContext();

	        LayoutInflater inflaterP = (LayoutInflater)mContext
	          .getSystemService(LAYOUT_INFLATER_SERVICE);
	        View layoutP = inflaterP.inflate(R.layout.dlg_setting_save,
	          (ViewGroup) findViewById(R.id.dlg_setting_save));
	        builder = new AlertDialog.Builder(this);
	        builder.setView(layoutP);
			builder.setTitle("Save current settings");
	        
	        buttonOK = (Button)layoutP.findViewById(R.id.buttonDone);
	        editText1 = (EditText)layoutP.findViewById(R.id.edittext1);
	        editText1.setSelectAllOnFocus(true);
	        buttonOK.setOnClickListener(buttonDialogDoneClicked);
	        
	        dialog = builder.create();
	        dialog.setOnDismissListener(dialogSettingSaveDismiss);
	        dialogSaveSettings = dialog;
	        dialogPlay = dialog;
			break;
		}
			
		// Lists the names stored in SETTINGS. Picking one loads that file, passes this activity to
		// RecordPlayback.initializeSettings and resumes the walk.
		case DIALOG_SETTING_LOAD:
			SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
   	    	String settingNames = settings.getString("SETTINGS", "");
			// Names are separated by ';', the separator that saveSetting writes and that the Done
			// handler forbids inside names.
			final String[] settingNamesArray = settingNames.split(";");
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Load settings");
			builder.setItems(settingNamesArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
		        	restoreSettings(settingNamesArray[item]);
		         	RecordPlayback.initializeSettings(myInstance);
					dialog.dismiss();
					wildWalkResume();
			}});
			dialog = builder.create();
	        dialog.setOnDismissListener(dialogSettingLoadDismiss);
			break;
			
			
		// Shown only when a background image exists. Item 0 clears the image as well, item 1 keeps
		// it, and the recorder gets the same flag.
		case DIALOG_CLEAR_CHOICE:
 			String[] choices2 = getResources().getStringArray(R.array.ClearChoice);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.clear));
			builder.setItems(choices2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch(item){
						case 0:
							viewTF.erase(true);
							if(RecordPlayback.recording && !RecordPlayback.clear(true)){
								errorDuringRecord();
							}
							break;
						case 1:
							viewTF.erase(false);
							if(RecordPlayback.recording && !RecordPlayback.clear(false)){
								errorDuringRecord();
							}
							break;
					}
					wildWalkResume();
				}
		    });
			dialog = builder.create();
			break;
			
		case DIALOG_NO_DRAW:
 			// Offered when the chosen options would draw nothing. Item 1 turns the regular figure
 			// back on; other items keep the options as they are.
 			String[] choices3 = getResources().getStringArray(R.array.DrawChoice);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.NoDrawing));
			builder.setItems(choices3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch(item) {
					case 1:
						// Turn the regular figure back on so something gets drawn
						tfSettings.setMirrorRegular(true);
						viewTF.setShouldDrawDefault(tfSettings.isMirrorRegular());
						break;
					}
			}});
			dialog = builder.create();
			break;
			
		// Item 0 saves the image synchronously and falls into item 1, so the app exits even when
		// the save fails. Item 2 returns to drawing.
		case DIALOG_EXIT:
			final String exitChoices[] = getResources().getStringArray(R.array.ExitChoice);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.ExitCoiceTitle));
			builder.setItems(exitChoices, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch(item) {
						case 0:
							try {
								Bitmap bm = viewTF.getImageToSave();
								if(bm != null) {
									Save.saveImageToSDcard(context, getResources(), bm, "TrippingFest.png", getContentResolver());
								}
								else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.OutOfMemory), Toast.LENGTH_LONG).show();
								}
							}
							catch(Exception e) {
				            	Toast.makeText(getApplicationContext(), 
				            			e.getMessage(), 
				            			Toast.LENGTH_SHORT).show();
				            	e.printStackTrace();
							}
							// fall through and exit
				        case 1:
							// wait for any threaded image save to finish before exiting
							imageSaveSemaphore.acquireUninterruptibly();
							imageSaveSemaphore.release();
							// The walk, any playback and any recording are ended before finish().
							wildWalkKill();
							if(RecordPlayback.playing) {
								recordPlayback1.playStop();
								recordPlayback1 = null;
								buttonPlay.setText(R.string.PlayStartDotDotDot);
							}
							if(RecordPlayback.recording) {
								RecordPlayback.recordStop(true);
							}
							finish();
							break;
						case 2:
							wildWalkResume();
							break;
						default:
							break;
					}
			}});
			dialog = builder.create();
			break;
			
		// Preselects the current color space. Picking 0 or 1 closes the list, stores the ordinal
		// and logs it while recording. restoreSettings sets RGB again on the next resume.
		case DIALOG_COLOR_SPACE:
			String[] colorChoices = getResources().getStringArray(R.array.ColorSpaceChoice);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.ColorSpaceTitle));
			builder.setSingleChoiceItems(colorChoices, tfSettings.getCurrentColorSpaceOrd(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					ColorSpace cs = ColorSpace.RGB;
					switch(item) {
					case 0:
						cs = ColorSpace.RGB;
						dialog.dismiss();
						break;
					case 1:
						cs = ColorSpace.HSV;
						dialog.dismiss();
						break;
					}
					tfSettings.setCurrentColorSpaceOrd(cs.ordinal());
					if(RecordPlayback.recording && !RecordPlayback.colorSpace(cs.ordinal())) {
						errorDuringRecord();
					}
					wildWalkResume();
				}
			});
			dialog = builder.create();
			break;
			
		case DIALOG_MESSAGE_BOX:
			// Shows the title and text that messageBox stored in the fields.
			builder = new AlertDialog.Builder(this);
			builder.setTitle(messageBoxTitle);
			builder.setCancelable(false);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(messageBoxMessage);
			builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int item){
					if(finishAfterError) { 
						finish();
					}
				}
			});
			dialog = builder.create();
			break;
			
		// The image is fetched once, before the choice is acted on. A null bitmap means there is
		// not enough memory, and nothing is saved.
		case DIALOG_SAVE_CHOICE:
			String[] saveChoices = getResources().getStringArray(R.array.SaveToChoices);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.SaveTo));
			builder.setSingleChoiceItems(saveChoices, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					Bitmap bm = viewTF.getImageToSave();

					if(bm == null) {

						// Not enough memory to work with the image
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.OutOfMemory), Toast.LENGTH_LONG).show();
						
					}
					else {

						switch(item) {
						case 0: // save to flash
							// Saves on a background thread that is handed imageSaveSemaphore; the
							// exit path waits on the same semaphore.
							Save.saveImageThreaded(bm, "TrippingFest.png", getContentResolver(), context, getResources(), imageSaveSemaphore);
							dialog.dismiss();
							break;
						case 1: // save to email
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.StartingEmail), Toast.LENGTH_SHORT).show();
							
							// Email needs the saved file's uri, so this save runs synchronously. A
							// null uri skips sending. It holds the save semaphore, so a threaded save
							// cannot change the other's savedOrErrorMessage before its toast reads it.
							imageSaveSemaphore.acquireUninterruptibly();
							Uri uri = Save.saveImageToSDcard(context, getResources(), bm, "TrippingFest.png", getContentResolver());
							imageSaveSemaphore.release();

							if(uri != null) {
								Email.send(context, uri);
							}
							dialog.dismiss();
							break;
						case 2: {
							// A temporary JPEG path is handed to fbmain as "filename". A null path
							// skips the launch. The semaphore keeps this save's savedOrErrorMessage
							// out of a threaded save's toast.
							imageSaveSemaphore.acquireUninterruptibly();
							String filename = Save.saveImageToSDcardTempJPEG(context, getResources(), bm, getContentResolver());
							imageSaveSemaphore.release();
							if(filename != null) {
								Intent i = new Intent(Intent.ACTION_VIEW);

								i.setClass(context, fbmain.class);
								
								Bundle b = new Bundle();
								b.putString("filename", filename);
								i.putExtras(b);

								startActivityTF(i);
							}
							dialog.dismiss();
				    		}
							break;
							
						}
						
					}
					
					// Runs after any pick, including one that only showed the memory toast, to
					// undo the suspend done by showDialogTF.
					wildWalkResume();
				}
			});
			dialog = builder.create();
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	/**
	 * Runs before every showing, including the first, and refreshes state that can change between
	 * showings.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id) {
			case DIALOG_PLAYBACK:
	            playbackFilenames = playbackGalleryFill(gallery1, buttonPlayStart, buttonPreview, buttonClearDisplay, buttonDelete);
	            // Play and Preview need an idle walk, no playback and a selection; Delete needs
	            // only no playback and a selection.
	            buttonPlayStart.setEnabled(wildWalkState == WWS.idle && !RecordPlayback.playing && playbackSelectedPosition != -1);
		        buttonPreview.setEnabled(buttonPlayStart.isEnabled());
		        buttonDelete.setEnabled(!RecordPlayback.playing && playbackSelectedPosition != -1);
		        buttonWarning.setEnabled(true);
		        buttonClearDisplay.setEnabled(true);
		        // Rebinds dialogPlay to the dialog instance being shown.
		        dialogPlay = dialog;
		        break;
		        
			case DIALOG_COLOR_SMOOTH:
				// Moves the slider to the current smoothness, inverted as 255 minus the value.
				seekbarColorSmooth.setProgress(255 - TrippingFestSettings.colorRandomSmoothness);
				break;
		}
	}
	
	/**
	 * Adds the name to the SETTINGS list unless it is already there in any case, then writes the
	 * settings into a preference file of that name. With ';Ocean TF;' stored, ' ocean tf '
	 * matches, adds nothing and overwrites file 'Ocean TF'. 'Mine' turns the list into ';Ocean
	 * TF;Mine;' and writes file 'Mine'.
	 */
	private void saveSetting(String newName, TrippingFestSettings theSettings, boolean useActualBrushWidth) {
		
		SharedPreferences settings;

		settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
		
	      // Check if this name is already in the ";"-separated list
	      String settings2 = settings.getString("SETTINGS", ";");
	      // Starts as the trimmed name and is replaced by an existing entry that equals it
	      // ignoring case.
	      String listedName = newName.trim();
	      for(String s : settings2.split(";")) {
	    	  if(s.equalsIgnoreCase(listedName)) listedName = s;
	      }
	      // The match needs ';' on both sides, so a shorter name such as 'Ocean' does not count as
	      // present inside 'Ocean TF'. The default ';' gives the first entry a leading separator,
	      // so this test works for it too.
	      if(!settings2.toUpperCase().contains((";" + newName.trim() + ";").toUpperCase())) {
		      settings2 += newName.trim() + ";";
		      SharedPreferences.Editor editor = settings.edit();
		      editor.putString("SETTINGS",  settings2);
		      editor.commit();
	      }

	      // The preferences file is named as the list names it, so saving an existing name, in any
	      // case or with spaces around it, overwrites the file that loading reads.
	      SharedPreferences settingsNew = getSharedPreferences(listedName, Context.MODE_PRIVATE);
		  SaveRestore.saveSettings(theSettings, settingsNew, myInstance, useActualBrushWidth);
		}
	
	/**
	 * Builds a gallery adapter from the .png files in the recording directory, sorted by name in
	 * reverse, and returns the names so that gallery positions map to files. It returns null when
	 * listing or sorting throws. Play, Preview and Delete stay disabled until a click or
	 * onPrepareDialog enables them.
	 */
	private String[] playbackGalleryFill(Gallery gallery1, Button buttonPlayStart, Button buttonPreview, Button buttonClearDisplay, Button buttonDelete) {

        String[] ss = null;
        
        ImageAdapter imageAdapter1 = new ImageAdapter(this);
        buttonPlayStart.setEnabled(false);
        buttonPreview.setEnabled(false);
        buttonDelete.setEnabled(false);
        
        String[] playbackFilenames;
        try {
        	File d = RecordPlayback.recordingDirectory();
        	playbackFilenames = d.list(playbackFilter);
        	Arrays.sort(playbackFilenames, Collections.reverseOrder());
        }
        catch(Exception e){
        	return ss;
        }
        
        int count = 0;
        if(playbackFilenames != null) count = playbackFilenames.length; 
        imageAdapter1.setCount(count);
        
        for(int i = 0; i < count; i++){
        	// An icon that cannot be extracted leaves its slot without a bitmap. The count still
        	// includes it, so positions stay aligned with the names.
        	Bitmap bm = RecordPlayback.iconExtract(context, playbackFilenames[i]);
        	if(bm != null) {
        		imageAdapter1.setBitmap(i,  bm);
        	}
        }
    	
        gallery1.setAdapter(imageAdapter1);
        // Restores the earlier selection if it still falls inside the new list.
        if(playbackSelectedPosition >= 0 && playbackSelectedPosition < count){
        	gallery1.setSelection(playbackSelectedPosition);
        }
        ss = playbackFilenames;
        return ss;
	}
	
    /**
     * Store address of the full version, opened from the upgrade dialog.
     */
    public static String getFullVersionEnglish(){
    	return "market://details?id=com.zenbevo.trippingfest";
    }
	
	/**
	 * Returns true for any connected active network, roaming or not, and false when there is no
	 * active network or it is not connected.
	 */
	private boolean haveInternet(){
	  
	    ConnectivityManager connect = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	
		NetworkInfo info = connect.getActiveNetworkInfo();
		
		if(info == null || !info.isConnected()) {
	    	return false;
        }
		else if(info.isRoaming()) {
			// roaming
			return true;
		} else {
			// not roaming
			return true;
		}
	}
   
    /**
     * Adds six fixed items. The WildWalkGo item uses TOOLBAR_VISIBILITY_ID and starts the walk.
     */
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        super.onCreateOptionsMenu(menu);  
        
    	if(viewTF != null) {	
        	viewTF.startupHelpEnd();
    	}
       
        menu.add(0, SAVE_ID, 1, R.string.save);
        menu.add(0, CLEAR_ID, 2, R.string.clear);
        menu.add(0, TOOLBAR_VISIBILITY_ID, 3, R.string.WildWalkGo);
        menu.add(0, LOAD_ID, 4, R.string.load);
        menu.add(0, UNDO_ID, 5, R.string.undo);
        menu.add(0, ABOUT_ID, 6, R.string.about);
        
        return true;  
    }  
  
    /**
     * Runs each time the menu opens. It pauses a running walk, which onOptionsMenuClosed resumes,
     * and titles Undo from UndoButton according to the view's undo state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	
    	wildWalkSuspend();
       
    	menu.findItem(UNDO_ID).setTitle(getResources().getStringArray(R.array.UndoButton) [viewTF.getUndoStateIndex()]);

    	return true;
    }
    
    @Override
    public void onOptionsMenuClosed(Menu menu) {
    	wildWalkResume();
    }
    
    /**
     * Returns true for the ids handled here and leaves any other id to default handling.
     */
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
    	boolean ret;
    	
    	switch(item.getItemId()) {  
    		// A walk that was running when the menu opened is suspended at this point, so
    		// wildWalkStart resumes it rather than starting a second thread.
    		case TOOLBAR_VISIBILITY_ID:
    			wildWalkStart();
    			ret = true;
    			break;
	        case SAVE_ID:  
	        	showDialogTF(DIALOG_SAVE_CHOICE);
	        	ret = true;
	            break;   

	        case LOAD_ID: {
                // Asks any app that picks images for one. The result comes back as IMAGE_SELECT,
                // with the image URI in getData.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResultTF(photoPickerIntent, IMAGE_SELECT);
                }
	        	ret = true; 
	            break;
	            
	        case CLEAR_ID:  
    			clearAction();
    			ret = true;
	            break;
	            
	        case UNDO_ID:
	        	undoAction();
	        	ret = true;
	        	break;
	        	
	        case ABOUT_ID:  
	    		Intent i = new Intent(Intent.ACTION_VIEW);
	    		i.setClass(context,  dlg_about.class);
	    		startActivityTF(i);
	        	ret = true;
	            break;
	            
	        case SETTING_SAVE_ID:
	        	showDialogTF(DIALOG_SETTING_SAVE);
	        	ret = true;
	            break;
	            
	        case SETTING_LOAD_ID:
	    		showDialogTF(DIALOG_SETTING_LOAD);
	        	ret = true;
	            break;
	            
	        default:
		    	ret = super.onOptionsItemSelected(item);  
            break;  
	    }
    	return ret;
    }  
    
    /**
     * Without a background image there is nothing to choose, so it clears at once; otherwise the
     * user decides whether the image goes too.
     */
    private void clearAction() {
		if(!viewTF.hasBackgroundImage()) {
			viewTF.erase(false);
			if(RecordPlayback.recording && !RecordPlayback.clear(false)){
				errorDuringRecord();
			}
		}
		else {
			showDialogTF(DIALOG_CLEAR_CHOICE);
		}
    }
    
    /**
     * Undoes in the view and logs a plain undo command while recording.
     */
    private void undoAction() {
    	viewTF.undoLastTouch();
		if(RecordPlayback.recording && !RecordPlayback.simpleCommand("undo")){
			errorDuringRecord();
		}
	}
    
    /**
     * Returns a new array one longer than the input, with the Upgrade label last: three entries
     * become four, with Upgrade at index 3.
     */
    String[] addUpgrade(String[] original){
		String[] result = new String[original.length + 1];
		int j;
		for(j = 0; j < original.length; j++){
			result[j] = original[j];
		}
		result[result.length - 1] = getResources().getString(R.string.Upgrade);
		return result;
    }
    
    /**
     * Play needs an idle walk and no recording. Record and Wild Walk need no active playback. Call
     * it after any change to these states.
     */
    private void toolbarTopButtons() {
        buttonPlay.setEnabled(wildWalkState == WWS.idle && !RecordPlayback.recording);
        buttonRecord.setEnabled(recordPlayback1 == null);
        buttonWildWalk.setEnabled(recordPlayback1 == null);
    }
    
    /**
     * Called whenever a RecordPlayback write returns false. It refreshes the buttons, resets the
     * Record label and shows the record error, which does not finish the activity.
     */
    private void errorDuringRecord(){
    	toolbarTopButtons();
		buttonRecord.setText(R.string.RecordStart);
		messageBox(getResources().getString(R.string.RecordError), getResources().getString(R.string.RecordErrorTitle), false);
	}
    
    /**
     * Makes a pattern current by ordinal, logs it while recording and stores it unless a playback
     * runs. Ordinals past the end of allStrokes fall back to 0. Returns the stroke so callers can
     * set its option.
     */
    public DrawingStroke userSelectedApattern(int pattern) {

    	if(pattern > DrawingStroke.allStrokes.length-1) {
    		pattern = 0;
    	}

    	DrawingStroke ds = DrawingStroke.allStrokes[pattern];
		tfSettings.currentPatternOrd = pattern;
		viewTF.tfd.currentDrawingStroke = ds;
		
		if(RecordPlayback.recording && !RecordPlayback.pattern(pattern)){
			errorDuringRecord();
		}
		if(!RecordPlayback.playing){
			SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
			SaveRestore.saveSettingsPattern(settings, pattern);
		}
		return ds;
    }
    
	// Pattern-specific detail option
    public void userSelectedApatternDetail(int patternOrdSelected, int N) {
		// After a cancelled detail menu, patternOrdSelected is -1: no pattern is applied or
		// logged, but N is still saved as the detail.
		if(-1 != patternOrdSelected) {
			DrawingStroke ds = userSelectedApattern(patternOrdSelected);
			tfSettings.setCurrentPatternDetailOrd(N);
			ds.setOption(N);
			
			if(RecordPlayback.recording && !RecordPlayback.patternDetail(N)){
				errorDuringRecord();
			}
		}
		if(!RecordPlayback.playing){
			SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
			SaveRestore.saveSettingsPatternDetail(settings, N);
		}
	}
	
	/**
	 * Only 0 (crazy) and 1 (precision) are accepted. Any other value returns before anything is
	 * stored, logged or saved.
	 */
	public void userSelectedAdrawingMode(int dm){
		switch(dm){
		case 0: viewTF.setDrawingMode(TrippingFestDrawer.DrawingMode.DrawingModeCrazy); break;
		case 1: viewTF.setDrawingMode(TrippingFestDrawer.DrawingMode.DrawingModePrecision); break;
		default: return;  // not a valid DrawingMode
		}
		
		tfSettings.setCurrentDrawingModeOrd(dm);

		if(RecordPlayback.recording && !RecordPlayback.drawingMode(dm)){
			errorDuringRecord();
		}
		if(!RecordPlayback.playing){
			SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
			SaveRestore.saveSettingsDrawingMode(settings, dm);
		}
	}
	
	public void userSelectedAlineCap(int lc){
		// The order ROUND, BUTT, SQUARE must match lineCapMap, because the recorder gets the name
		// at the same index. Out-of-range values are ignored.
		Paint.Cap [] caps = new Paint.Cap[] {Paint.Cap.ROUND, Paint.Cap.BUTT, Paint.Cap.SQUARE};
		if(lc >= 0 && lc < caps.length) {
	    	tfSettings.setCurrentLineCapOrd(lc);
			viewTF.setLineCap(caps[lc]);
			if(RecordPlayback.recording && !RecordPlayback.lineCap(mapLineCap2string(lc))){
				errorDuringRecord();
			}
			if(!RecordPlayback.playing){
				SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
				SaveRestore.saveSettingsLineCap(settings, lc);
			}
		}
	}
	
	/**
	 * Throws for an index outside the map; every caller here checks the range first.
	 */
	public static String mapLineCap2string(int lc) {
		return lineCapMap[lc];
	}
	
	public static int lookupLineCap(String s) {
		for(int i = 0; i < lineCapMap.length; i++) {
			if(lineCapMap[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}
	
	public void userSelectedAcolorMix(int cm) {
		// The order must match colorMixMap, since the recorded name comes from the same index: 3
		// gives MULTIPLY in both.
		PorterDuff.Mode[] modes = new PorterDuff.Mode[] {
				PorterDuff.Mode.SRC_OVER,
				PorterDuff.Mode.DARKEN,
				PorterDuff.Mode.LIGHTEN,
				PorterDuff.Mode.MULTIPLY,
				PorterDuff.Mode.SCREEN,
				PorterDuff.Mode.XOR,
				PorterDuff.Mode.SRC_IN,
				PorterDuff.Mode.SRC_OUT,
				PorterDuff.Mode.SRC_ATOP,
				PorterDuff.Mode.DST_OVER,
				};
		if(cm >= 0 && cm < modes.length) {
	    	tfSettings.setCurrentColorMixOrd(cm);
			if(modes[cm] == null) {
				viewTF.tfd.setBlendMode(null);
			}
			else {
				viewTF.tfd.setBlendMode(new PorterDuffXfermode(modes[cm]));
			}
			if(RecordPlayback.recording && !RecordPlayback.colorMix(mapColorMix2string(cm))){
				errorDuringRecord();
			}
			if(!RecordPlayback.playing){
				SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
				SaveRestore.saveSettingsColorMix(settings, cm);
			}
		}
	}
	
	public static String mapColorMix2string(int cm) {
		return colorMixMap[cm];
	}
	
	public static int lookupColorMix(String s) {
		for(int i = 0; i < colorMixMap.length; i++) {
			if(colorMixMap[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}
	
	public void userSelectedAfilter(int filterN) {
		// 0 to 2 are the three filterMap entries; other values are ignored.
		if(filterN >= 0 && filterN <= 2) {
	    	tfSettings.setCurrentFilterOrd(filterN);
			viewTF.tfd.setFilter(filterN);
			if(RecordPlayback.recording && !RecordPlayback.filter(mapFilter2string(filterN))){
				errorDuringRecord();
			}
			if(!RecordPlayback.playing){
				SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
				SaveRestore.saveSettingsFilter(settings, filterN);
			}
		}
	}
	
	public static String mapFilter2string(int filterN) {
		return filterMap[filterN];
	}
	
	public static int lookupFilter(String s) {
		for(int i = 0; i < filterMap.length; i++) {
			if(filterMap[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Stores the mirror and transparency options, turns transparency into alpha and rebuilds the
	 * drawer's mirror transforms. It then logs and saves the raw arguments.
	 */
	public void userSelectedOptions(
			boolean mirrorSameColorForAll,
			boolean mirrorRegular,
			boolean mirrorHorizontal,
			boolean mirrorVertical,
			boolean mirrorDiagonal,
			boolean mirrorPolar,
			int mirrorPolarCount,
			boolean mirrorPolarCentered,
			boolean transparencyEnabled, 
			int transparencyValue                             //  0-99  
	) {
		tfSettings.setMirrorSameColorForAll(mirrorSameColorForAll);
		tfSettings.setMirrorRegular(mirrorRegular);
		tfSettings.setMirrorHorizontal(mirrorHorizontal);
		tfSettings.setMirrorVertical(mirrorVertical);
		tfSettings.setMirrorDiagonal(mirrorDiagonal);
		tfSettings.setMirrorPolar(mirrorPolar);
		tfSettings.setMirrorPolarCount(mirrorPolarCount);
		tfSettings.setMirrorPolarCentered(mirrorPolarCentered);

		tfSettings.setTransparencyEnable(transparencyEnabled);
		tfSettings.setTransparencyValue(transparencyValue);
		// Transparency 0 to 99 maps to alpha 255 down to 0 with integer math: 50 gives 255 -
		// 12750/99 = 255 - 128 = 127. The clamps cover values outside 0 to 99; 150 would give -131
		// and becomes 0.
		tfSettings.setAlpha(0xff - (tfSettings.getTransparencyValue() * 255/99));
		if(tfSettings.getAlpha() > 255) tfSettings.setAlpha(255);
		if(tfSettings.getAlpha() < 0) tfSettings.setAlpha(0);
		
		viewTF.tfd.setUseAlpha(tfSettings.isTransparencyEnable());
		viewTF.tfd.setAlphaValue(tfSettings.getAlpha());

		// The polar mirror counts only with a count above 0, the same test that adds its transform
		// below.
		if(!tfSettings.isMirrorRegular() &&
				!tfSettings.isMirrorHorizontal() &&
				!tfSettings.isMirrorVertical() &&
				!tfSettings.isMirrorDiagonal() &&
				(!tfSettings.isMirrorPolar() || tfSettings.getMirrorPolarCount() == 0)
				) {
			showDialogTF(DIALOG_NO_DRAW);
		}
		
		//
		// Set transforms
		//
		viewTF.setShouldDrawDefault(tfSettings.isMirrorRegular());
		if(tfSettings.isMirrorHorizontal()){
			viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorHorizontal, 1));
		}
		else {
			viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorHorizontal);
		}
		if(tfSettings.isMirrorVertical()){
			viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorVertical, 1));
		}
		else {
			viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorVertical);
		}
		if(tfSettings.isMirrorDiagonal()){
			viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorDiagonal, 1));
		}
		else {
			viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorDiagonal);
		}
		if(tfSettings.isMirrorPolar() && tfSettings.getMirrorPolarCount() > 0){
			// The polar transform carries the count and the centered flag. With a count of 0 it is
			// removed even if mirrorPolar is set.
			StrokeTransform st = new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorPolar, tfSettings.getMirrorPolarCount());
			st.mirrorPolarCentered = tfSettings.isMirrorPolarCentered();
			viewTF.tfd.addTransform(st);

		}
		else {
			viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorPolar);
		}
		viewTF.tfd.setMirrorSameColorAll(tfSettings.isMirrorSameColorForAll());

		if(RecordPlayback.recording && !RecordPlayback.options(
				mirrorSameColorForAll,
				mirrorRegular,
				mirrorHorizontal,
				mirrorVertical,
				mirrorDiagonal,
				mirrorPolar,
				mirrorPolarCount,
				mirrorPolarCentered,
				transparencyEnabled,
				transparencyValue
				)){
			errorDuringRecord();
		}
		if(!RecordPlayback.playing){
			SharedPreferences settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
			SaveRestore.saveSettingsOptions(
				settings,
				mirrorSameColorForAll,
				mirrorRegular,
				mirrorHorizontal,
				mirrorVertical,
				mirrorDiagonal,
				mirrorPolar,
				mirrorPolarCount,
				mirrorPolarCentered,
				transparencyEnabled,
				transparencyValue);
		}
	}
	
	/**
	 * Builds the color source for the chosen mode and gives it to the drawer. It stores the colors
	 * in tfSettings and, unless playing, in the main preferences, then logs the whole call while
	 * recording. Arguments a mode does not use are ignored, such as c2 for a single color.
	 */
	public void userSelectedColors(int colorOrd, int c1, int c2, int gradientSmoothness, boolean gradientFade, int randomSmoothness) {
		
		// Stays null during playback; every save below is guarded by the same playing test.
		SharedPreferences settings = null;
		
		if(!RecordPlayback.playing) {
			settings = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
		}
		
		// The background is a separate setting, so picking it keeps the current drawing color
		// mode.
		if(MENU_COLOR_BACKGROUND != colorOrd) {
			tfSettings.setCurrentColorMenuOrd(colorOrd);
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorOrd(settings, colorOrd);
			}
		}
		
		ColorTF tfc;
		switch(colorOrd) {
		case MENU_COLOR_SINGLE:
			tfSettings.setColorSingle(c1);
			tfc = new ColorSimple(c1);
			viewTF.tfd.setDrawingColor(tfc);
			viewTF.tfd.setDrawingColorMode(TrippingFestDrawer.DrawingColorMode.DrawingColorModeChangeEveryDrawCycle);
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorSingle(settings, c1);
			}
			break;
		
		case MENU_COLOR_RANGED:
			tfSettings.setColorMin(c1);
			tfSettings.setColorMax(c2);
			TrippingFestSettings.colorRandomSmoothness = randomSmoothness;
			// ColorRandom takes max before min, the reverse of the c1, c2 order.
			tfc = new ColorRandom(
					tfSettings.getColorMax(), 
					tfSettings.getColorMin(), 
					ColorSpace.values()[tfSettings.getCurrentColorSpaceOrd()], 
					randomSmoothness);
			viewTF.tfd.setDrawingColor(tfc);
			viewTF.tfd.setColorMode(TrippingFestDrawer.DrawingColorMode.DrawingColorModeChangeEveryDrawCycle);
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorMinMax(settings, c1, c2, randomSmoothness);
			}
			break;
		
		case MENU_COLOR_GRADIENT:
			tfSettings.setColorStart(c1);
			tfSettings.setColorEnd(c2);
			tfSettings.setGradientSmoothness(gradientSmoothness);
			tfSettings.setGradientFade(gradientFade);
			tfc = new ColorGradient(
					c1, 
					c2, 
					ColorSpace.values()[tfSettings.getCurrentColorSpaceOrd()]);
			viewTF.tfd.setDrawingColor(tfc);
			tfc.setSmoothness(tfSettings.getGradientSmoothness());
			tfc.setFade(tfSettings.isGradientFade());
			viewTF.tfd.setColorMode(TrippingFestDrawer.DrawingColorMode.DrawingColorModeChangeEveryDrawCycle);
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorGradient(settings, c1, c2, gradientSmoothness, gradientFade);
			}
			break;
		
		case MENU_COLOR_RANDOM_TOUCH:
			// Per-touch random uses the full white-to-black range in RGB, whatever colors or color
			// space are stored.
			viewTF.tfd.setDrawingColor(new ColorRandom(Color.WHITE, Color.BLACK, ColorSpace.RGB, randomSmoothness));
			viewTF.tfd.setColorMode(TrippingFestDrawer.DrawingColorMode.DrawingColorModeChangeEveryTouch);
			TrippingFestSettings.colorRandomSmoothness = randomSmoothness;
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorRandomSmooth(settings, randomSmoothness);
			}
			break;
		
		case MENU_COLOR_RANDOM:
			viewTF.tfd.setColorMode(TrippingFestDrawer.DrawingColorMode.DrawingColorModeChangeEveryDrawCycle);
			// Plain random uses the range 0xffffff down to 0 in RGB.
			tfc = new ColorRandom(0xffffff, 0, ColorSpace.RGB, randomSmoothness);
			viewTF.tfd.setDrawingColor(tfc);
			TrippingFestSettings.colorRandomSmoothness = randomSmoothness;
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorRandomSmooth(settings, randomSmoothness);
			}
			break;
		
		case MENU_COLOR_BACKGROUND:
			tfSettings.setColorBackground(c1);
			viewTF.setOurBackgroundColor(c1);
			if(!RecordPlayback.playing) {
				SaveRestore.saveSettingsColorBackground(settings, c1);
			}
			break;
		}
		// Logs every argument plus the current background color, so one record covers every mode.
		if(RecordPlayback.recording && !RecordPlayback.color(
				colorOrd, 
				c1, 
				c2, 
				gradientSmoothness, 
				gradientFade, 
				tfSettings.getColorBackground(), 
				randomSmoothness)){
			errorDuringRecord();
		}
	}
	
	/**
	 * Loads a preset by its position in preconfiguredSettings. Its file was written by
	 * addBuiltInSettings.
	 */
	private void userSelectedApreConfiguration(int N) {
		restoreSettings(preconfiguredSettings[N]);
	}
	
	
	/**
	 * Writes the six presets once. The SETTINGS list is checked for ';Ocean TF;', and the default
	 * 'dirt' for a missing list fails that check, so a first run writes them all. Each preset
	 * copies the current warning and banner flags and is saved with useActualBrushWidth false,
	 * whereas user saves pass true.
	 */
	private void addBuiltInSettings(){
    	TrippingFestSettings tfs;
    	String ocean = ";Ocean TF;";
		SharedPreferences savedInstanceState;

		savedInstanceState = getSharedPreferences(SaveRestore.PREFS_NAME, Context.MODE_PRIVATE);
		
	      // Check if the built-in settings were already added
	      String settings2 = savedInstanceState.getString("SETTINGS", "dirt");
	      if(!settings2.contains(ocean)) {
	      
	    	  tfs = new TrippingFestSettings(
	    			  0, 0, Color.rgb(0xff, 0xff, 0xff), Color.argb(0xff, 0x00, 0x00, 0x00),
	    			  Color.rgb(0x00, 0x7f, 0x7f), Color.rgb(0x00, 0xff, 0xff), 50, true,
	    			  0, 0, 0, 0, 0, 3, -1, ColorSpace.RGB.ordinal(),
	    			  true, true, false, false, false, true, true, false,
	    			  7, 0, 255, 20,
	    			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
	    			  99, 99, 99, 30
	    			  );
	    	  
	    	  saveSetting(preconfiguredSettings[0], tfs, false);
	 
        	tfs = new TrippingFestSettings(
        			  0, 0, Color.rgb(0xff, 0xff, 0xff), 0,
        			  0xff0000, Color.rgb(0xff, 0x00, 0xff), 50, true,
        			  0, 0, 0, 0, 1, 3, -1, ColorSpace.HSV.ordinal(),
        			  true, true, false, false, false, true, true, false,
        			  5, 0, 255, 35,
        			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
        			  99, 99, 99, 200
        			  );
	      
        	saveSetting(preconfiguredSettings[1], tfs, false);
        	
        	tfs = new TrippingFestSettings(
        			  0, 0, Color.rgb(0xff, 0xff, 0xff), 0,
        			  0, Color.rgb(0xff, 0xff, 0xff), 50, false,
        			  15, 0, 0, 5, 0, 0, 4, ColorSpace.RGB.ordinal(),
        			  true, true, false, false, false, true, true, false,
        			  8, 0, 255, 60,
        			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
        			  99, 99, 99, 30
        			  );
	      
        	saveSetting(preconfiguredSettings[2], tfs, false);
        	
        	tfs = new TrippingFestSettings(
        			  0, 0, Color.rgb(0xff, 0xff, 0xff), 0,
        			  0, Color.rgb(0xff, 0xff, 0xff), 50, false,
        			  0, 0, 0, 0, 0, 0, -1, ColorSpace.RGB.ordinal(),
        			  true, true, false, false, false, false, true, false,
        			  0, 0, 255, 12,
        			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
        			  99, 99, 99, 30
        			  );
	
        	saveSetting(preconfiguredSettings[3], tfs, false);

        	// The two demo presets take one value from screenWidth/5, which is 96 on a 480-pixel
        	// display.
        	tfs = new TrippingFestSettings(
        			  0, Color.rgb(0x00, 0x00, 0x00), Color.rgb(0xff, 0xff, 0xff), 0,
        			  Color.rgb(0x00, 0x00, 0x00), Color.rgb(0xff, 0xff, 0xff), 50, true,
        			  0, 0, 0, 0, 0, 0, -1, ColorSpace.RGB.ordinal(),
        			  true, true, false, false, false, true, true, false,
        			  2, 0, 255, screenWidth/5,
        			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
        			  99, 99, 99, 30
        			  );
	
        	saveSetting(preconfiguredSettings[4], tfs, false);

        	tfs = new TrippingFestSettings(
        			  0, Color.rgb(0xff, 0xff, 0x00), Color.rgb(0xff, 0x00, 0xff), 0,
        			  Color.rgb(0xff, 0xff, 0x00), Color.rgb(0xff, 0x00, 0xff), 150, true,
        			  4, 0, 0, 0, 1, 3, -1, ColorSpace.RGB.ordinal(),
        			  true, true, false, false, false, true, true, true,
        			  2, 50, 255, screenWidth/5,
        			  tfSettings.isWarn3G(),
	    			  tfSettings.isSamsungWarningLiteUpgrade(),
	    			  tfSettings.isBannerAlreadyShown(),
        			  99, 0, 99, 80
        			  );
	
        	saveSetting(preconfiguredSettings[5], tfs, false);
	    }
	}
	
	/**
	 * Results from startActivityForResultTF arrive here. The walk paused before the launch resumes
	 * first, and a cancel only clears a pending pattern. Other results are routed by request code,
	 * with menus returning their choice in parms[0].
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		wildWalkResume();
		if (resultCode == RESULT_CANCELED) {
			if(MENU_PATTERN_DETAIL == requestCode) {
				patternOrdSelected = -1;
			}
        	return;
        }
		
		// IMAGE_SELECT results carry no parms, so only the other cases read this array.
		int parms[] = data.getIntArrayExtra("parms");

		switch (requestCode) {
        case IMAGE_SELECT: {
	    	Uri uri = data.getData();
	    	loadImage(uri);
	        if(RecordPlayback.recording && !RecordPlayback.load(uri)){
	        	errorDuringRecord();
	        }
        }
        break;
        
		case MENU_PATTERN:
			// The appended Upgrade entry opens the upgrade dialog instead of selecting a pattern.
			if(parms[0] == DrawingStroke.MENU_PATTERN_UPGRADE) {
		    	showDialogTF(DIALOG_UPGRADE);
	        	break;
			}
			else {
		    	this.patternOrdSelected = parms[0];
		    	// A pattern without a detail menu is applied at once and its detail reset to -1.
		    	// Otherwise the detail list opens, preselecting the stored detail only when the
		    	// same pattern is already current.
		    	if(-1 == menuPatternIndex[this.patternOrdSelected]){
		    		userSelectedApattern(this.patternOrdSelected);
		    		tfSettings.setCurrentPatternDetailOrd(-1);
		        	break;
		    	}
                Intent i = new Intent(Intent.ACTION_PICK);
                	i.setClass(context,  TFmenuList.class);
                Bundle b = new Bundle();

        		b.putStringArray("strings", getResources().getStringArray(menuPatternIndex[this.patternOrdSelected]));
        		if(tfSettings.getCurrentPatternOrd() == this.patternOrdSelected){
            		b.putInt("choice", tfSettings.getCurrentPatternDetailOrd());
        		}
        		else {
            		b.putInt("choice", -1);
        		}
                
        		i.putExtras(b);

        		startActivityForResultTF(i, MENU_PATTERN_DETAIL);
			}
			break;
			
		case MENU_DRAWING_MODE:
			this.userSelectedAdrawingMode(parms[0]);
			break;
			
		case MENU_LINE_CAP:
			this.userSelectedAlineCap(parms[0]);
			break;
			
		case MENU_COLOR_MIXING:
			if(parms[0] == MenuColorMixing.MENU_COLOR_MIXING_UPGRADE){
		    	showDialogTF(DIALOG_UPGRADE);
	        	break;
			}
			else {
				this.userSelectedAcolorMix(parms[0]);
			}
			break;
		
		case MENU_PRECONFIGURED:
			this.userSelectedApreConfiguration(parms[0]);
			break;
			
		case MENU_FILTER:
			this.userSelectedAfilter(parms[0]);
			break;
			
		case DIALOG_OPTION:
			this.userSelectedOptions(
					(parms[dialogOptionIndexes.sameColorForAllMirrors.ordinal()] != 0), 
					(parms[dialogOptionIndexes.mirrorRegular.ordinal()] != 0), 
					(parms[dialogOptionIndexes.mirrorHorizontal.ordinal()] != 0), 
					(parms[dialogOptionIndexes.mirrorVertical.ordinal()] != 0), 
					(parms[dialogOptionIndexes.mirrorDiagonal.ordinal()] != 0), 
					(parms[dialogOptionIndexes.mirrorPolar.ordinal()] != 0), 
					parms[dialogOptionIndexes.polarValue.ordinal()], 
					(parms[dialogOptionIndexes.polarCentered.ordinal()] != 0),
					(parms[dialogOptionIndexes.transparencyEnable.ordinal()] != 0),
					parms[dialogOptionIndexes.transparencyValue.ordinal()]
			);
			// Recomputes alpha and the transforms from the values userSelectedOptions has just
			// stored in tfSettings, giving the same result as that call.
			tfSettings.setAlpha(0xff - (tfSettings.getTransparencyValue() * 255/99));
			if(tfSettings.getAlpha() > 255) tfSettings.setAlpha(255);
			if(tfSettings.getAlpha() < 0) tfSettings.setAlpha(0);
			
			viewTF.tfd.setUseAlpha(tfSettings.isTransparencyEnable());
			viewTF.tfd.setAlphaValue(tfSettings.getAlpha());

			if(!tfSettings.isMirrorRegular() &&
					!tfSettings.isMirrorHorizontal() &&
					!tfSettings.isMirrorVertical() &&
					!tfSettings.isMirrorDiagonal() &&
					(!tfSettings.isMirrorPolar() || tfSettings.getMirrorPolarCount() == 0)
					) {
				showDialogTF(DIALOG_NO_DRAW);
			}
			
			viewTF.setShouldDrawDefault(tfSettings.isMirrorRegular());
			if(tfSettings.isMirrorHorizontal()){
				viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorHorizontal, 1));
			}
			else {
				viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorHorizontal);
			}
			if(tfSettings.isMirrorVertical()){
				viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorVertical, 1));
			}
			else {
				viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorVertical);
			}
			if(tfSettings.isMirrorDiagonal()){
				viewTF.tfd.addTransform(new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorDiagonal, 1));
			}
			else {
				viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorDiagonal);
			}
			if(tfSettings.isMirrorPolar() && tfSettings.getMirrorPolarCount() > 0){
				StrokeTransform st = new StrokeTransform(StrokeTransform.StrokeTransformType.sttMirrorPolar, tfSettings.getMirrorPolarCount());
				st.mirrorPolarCentered = tfSettings.isMirrorPolarCentered();
				viewTF.tfd.addTransform(st);
			}
			else {
				viewTF.tfd.removeTransform(StrokeTransform.StrokeTransformType.sttMirrorPolar);
			}
			viewTF.tfd.setMirrorSameColorAll(tfSettings.isMirrorSameColorForAll());
			break;
			
		case MENU_PATTERN_DETAIL:
			// patternOrdSelected is the pattern picked in the first menu, held across the second
			// menu.
			this.userSelectedApatternDetail(this.patternOrdSelected, parms[0]);
			break;
			
		case MENU_MAIN: {
			// The appended Upgrade choice opens the upgrade dialog; any other choice opens its
			// submenu.
			if(parms[0] == MENU_MAIN_UPGRADE) {
	        	showDialogTF(DIALOG_UPGRADE);
	        	break;
			}
			Intent i = new Intent(Intent.ACTION_PICK);
    		i.setClass(context,  TFmenuList.class);
    		
    		Bundle b = new Bundle();

    		// The choice is both the submenu index and its request code, so choosing 0 opens the
    		// pattern list, whose result returns as MENU_PATTERN.
    		String[] choices = getResources().getStringArray(menuIndex[parms[0]]);
			switch(parms[0]){
			case MENU_PATTERN:
				choices = addUpgrade(choices);
				b.putBooleanArray("grayedItems", DrawingStroke.grayedItemsLite);
        		int choice = tfSettings.getCurrentPatternOrd();
        		b.putInt("choice", choice);
	        	break;
			case MENU_LINE_CAP:
        		b.putInt("choice", tfSettings.getCurrentLineCapOrd());
	        	break;
			case MENU_DRAWING_MODE:
        		b.putInt("choice", tfSettings.getCurrentDrawingModeOrd());
	        	break;
			case MENU_COLOR_MIXING:
				choices = addUpgrade(choices);
				b.putBooleanArray("grayedItems", MenuColorMixing.grayedItemsLite);
        		b.putInt("choice", tfSettings.getCurrentColorMixOrd());
			    break;
	        case MENU_FILTER:
        		b.putInt("choice", tfSettings.getCurrentFilterOrd());
	        	break;
	        case MENU_PRECONFIGURED:
	        	// leave the last two entries off the list
	        	String[] culledChoices = new String[choices.length - 2];
	        	for(int j = 0; j < choices.length - 2; j++) {
	        		culledChoices[j] = choices[j];
	        	}
	        	choices = culledChoices;
        		b.putInt("choice", -1);
	        	break;
	        default:
        		b.putInt("choice", -1);
	        	break;
			}
    		b.putStringArray("strings", choices);
    		i.putExtras(b);
    		startActivityForResultTF(i, parms[0]);
		}
			break;
			
		case MENU_COLOR:
			// Kept in the field so the later DIALOG_COLOR1, DIALOG_COLOR2 or smoothness result
			// knows which mode it belongs to.
			colorOrd = parms[0];
			switch(colorOrd) {
			case MENU_COLOR_SINGLE:
			case MENU_COLOR_BACKGROUND: {
				Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setClass(context,  dlg_color1.class);

	    		Bundle b = new Bundle();

        		// color[0] is the color to edit and color[1] the color space.
        		int color[] = new int[2];
	    		color[0] = (colorOrd == MENU_COLOR_SINGLE) ? tfSettings.getColorSingle() : tfSettings.getColorBackground();
        		color[1] = tfSettings.getCurrentColorSpaceOrd();
        		b.putIntArray("color", color);
		        
		        i.putExtras(b);
		        
		        startActivityForResultTF(i, DIALOG_COLOR1);
			}
			    break;
			    
			case MENU_COLOR_RANGED: {
				Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setClass(context,  dlg_color2.class);
			    
	    		Bundle b = new Bundle();

        		// Layout shared with the gradient case: slots 0 and 1 hold the two colors, 2 the
        		// mode, 3 the smoothness, 4 the fade flag (left 0 for ranged) and 5 the color
        		// space.
        		int color[] = new int[6];
	    		color[0] = tfSettings.getColorMin();
	    		color[1] = tfSettings.getColorMax();
	    		color[2] = 0;    // 0 = ranged, 1 = gradient
	    		color[3] = TrippingFestSettings.colorRandomSmoothness;
        		color[5] = tfSettings.getCurrentColorSpaceOrd();
        		b.putIntArray("color", color);

			    i.putExtras(b);
			    
	    		startActivityForResultTF(i, DIALOG_COLOR2);
			}
			    break;
			   
			case MENU_COLOR_RANDOM_TOUCH:
			case MENU_COLOR_RANDOM:
				showDialogTF(DIALOG_COLOR_SMOOTH);
			    break;
			    
			case MENU_COLOR_GRADIENT: {
			    Intent i = new Intent(Intent.ACTION_VIEW);
				i.setClass(context,  dlg_color2.class);

	    		Bundle b = new Bundle();

        		int color[] = new int[6];
	    		color[0] = tfSettings.getColorStart();
	    		color[1] = tfSettings.getColorEnd();
	    		color[2] = 1;    // 0 = ranged, 1 = gradient
	    		color[3] = tfSettings.getGradientSmoothness();
        		color[4] = tfSettings.isGradientFade() ? 1 : 0;
        		color[5] = tfSettings.getCurrentColorSpaceOrd();
        		b.putIntArray("color", color);

				i.putExtras(b);
				
			    startActivityForResultTF(i, DIALOG_COLOR2);
			}
			    break;

			case MENU_COLOR_SPACE:
				showDialogTF(DIALOG_COLOR_SPACE);
				break;
				
			case MENU_COLOR_UPGRADE:
        		showDialogTF(DIALOG_UPGRADE);
	        	break;
   
			}
			break;

			
		case DIALOG_COLOR1:
            // Single or background color, according to the colorOrd chosen in the color menu.
            userSelectedColors(colorOrd, parms[0], 0, 0, false, TrippingFestSettings.colorRandomSmoothness);
            break;
			    
		case DIALOG_COLOR2:
			// parms[2] is the smoothness for whichever mode colorOrd holds; the other value stays
			// 0, and parms[3] is the fade flag.
			int smoothnessGradient = 0;
			int smoothnessRandom = 0;
			switch(colorOrd){
				case MENU_COLOR_RANGED:
					smoothnessRandom = parms[2];
					break;
				case MENU_COLOR_GRADIENT:
					smoothnessGradient = parms[2];
					break;
			}
			
			userSelectedColors(colorOrd, parms[0], parms[1], smoothnessGradient, parms[3] != 0, smoothnessRandom);
            break; 

		}
		
    }

	/**
	 * Decodes the picked image, shrinking a large one by a power of two, and gives it to the
	 * drawer. Failures show a toast, and a missing file name or an undecodable file leaves the
	 * drawing unchanged.
	 */
	public void loadImage(Uri uri) {
		try {
	    	BitmapFactory.Options opts = new BitmapFactory.Options();
	        // The first pass reads only the size, so a large image costs no pixel memory yet.
	        opts.inJustDecodeBounds = true;
	    	
	        String filename = utils.getFilenameFromUri(uri, this);

	        if(filename == null) {
		       	Toast.makeText(getApplicationContext(), "Sorry, could not form filename", Toast.LENGTH_SHORT).show();
	        }
	        else {
		        FileInputStream input = new FileInputStream(new File(filename));
		        
		        BitmapFactory.decodeStream(input, null, opts);

		        opts.inJustDecodeBounds = false;

		        input.close();
		    	int factor = 1;
		    	// factor doubles while both sides exceed twice the screen size times factor. A
		    	// 2560 by 1920 image on a 480 by 800 screen passes once (1920 > 1600 and 2560 >
		    	// 960) and stops at 2, decoding to 1280 by 960.
		    	while((opts.outHeight > factor * 2 * screenHeight &&
		    			opts.outWidth > factor * 2 * screenWidth)){
		    		factor *= 2;
		    	}
		    	
		    	Bitmap bm;
		    	if(factor > 1) {
			        filename = utils.getFilenameFromUri(uri, this);
			        if(filename == null) {
				       	Toast.makeText(getApplicationContext(), "Sorry, could not form filename", Toast.LENGTH_SHORT).show();
			        	return;
			        } 
			        // A new stream is opened because the size pass consumed and closed the first
			        // one.
			        FileInputStream scaledInput = new FileInputStream(new File(filename));
			    	opts.inSampleSize = factor; 
			    	bm = BitmapFactory.decodeStream(scaledInput, null, opts);
			    	scaledInput.close();
		    	}
		    	else {
			        // Without shrinking, the content resolver decodes the URI at full size.
			        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		    	}
		    	// A file that is no picture decodes to null.
		    	if(bm == null) {
		    		Toast.makeText(getApplicationContext(), "Sorry, could not read the picture", Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	
				viewTF.tfd.loadImage(bm);
				viewTF.invalidate();
		    	// The bitmap is recycled as soon as the drawer has taken it; anything still
		    	// holding bm after this point holds a recycled bitmap.
		    	bm.recycle();
	        }
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Suspends the walk before launching; onActivityResult resumes it when the result arrives.
	 */
	public void startActivityForResultTF(Intent i, int resultCode){
    	wildWalkSuspend();
    	startActivityForResult(i, resultCode);
	}
	
	public void startActivityTF(Intent i){
    	wildWalkSuspend();
    	// Launching a plain activity ends the walk outright instead of suspending it, since no
    	// result comes back to resume it; undo and the W label come back with it.
    	if(wildWalkState != WWS.idle) {
    		wildWalkKill();
    	}
    	startActivity(i);
	}
    
	/**
	 * Suspends the walk; each dialog's handler resumes it when done.
	 */
	public void showDialogTF(int n){
    	wildWalkSuspend();
    	showDialog(n);
    }
	
	/**
	 * After playback has used setWidthOnPlayback, this restores the drawer's brush width from the
	 * slider's own value without moving the slider.
	 */
	public void setWidthOnPlaybackDone() {
		seekBarWidthChanged.onProgressChanged(seekBarWidth, seekBarWidth.getProgress(), false);
	}
	
	/**
	 * Applies a recorded width through the slider listener, so the drawer gets w / 2 while the
	 * slider stays where it is.
	 */
	public void setWidthOnPlayback(int w){
		seekBarWidthChanged.onProgressChanged(seekBarWidth, w, false);
	}
	
	/**
	 * Returns the raw slider progress, twice the brush width, which is the unit the recorder
	 * stores.
	 */
	public int getWidthOnRecord() {
		return seekBarWidth.getProgress();
	}
	
	private String messageBoxTitle;
	
	/**
	 * Fills the fields that DIALOG_MESSAGE_BOX reads, then shows it. Passing true makes its OK
	 * button finish the activity.
	 */
	private void messageBox(String message, String title, boolean finishAfterError) {
		this.finishAfterError = finishAfterError;
		this.messageBoxTitle = title;
		this.messageBoxMessage = message;
		showDialogTF(DIALOG_MESSAGE_BOX);
	}
	
	private void displayMessageFromWebsite() {
		// Runs only while bannerAlreadyShown is false. It fetches a text message over HTTP, with
		// this package's version code and scrubbed device fields in the query, and shows a
		// non-empty reply in the message box. Any failure, including the package lookup, is caught
		// and dropped.
		if(!tfSettings.isBannerAlreadyShown()) {
			try {

				String pkg = "com.zenbevo.trippingfest";
				
				pkg = pkg + ".free";
				
				PackageInfo pi;
				pi = this.getPackageManager().getPackageInfo(pkg, 0);

				    HttpClient httpclient = new DefaultHttpClient();
				    String query = "http://messages.example/androidmessage" +
				    		"?trippingfest_version=" + Integer.toString(pi.versionCode) +
				    		"&mfg=" + utils.stringScrub(Build.MANUFACTURER) + 
				    		"&display=" + utils.stringScrub(Build.DISPLAY) + 
				    		"&model=" + utils.stringScrub(Build.MODEL) + 
				    		"&release=" + utils.stringScrub(Build.VERSION.RELEASE);
				    
				    HttpGet httpget = new HttpGet(new URI(query));
	
				    HttpResponse response = httpclient.execute(httpget);
				    
					if(response != null) {
						HttpEntity entity = response.getEntity();
	
						if(entity != null) {
							// The body is read only when the reply states a positive length. That
							// length sizes the buffer, and each read asks for at most length - 1
							// chars.
							int length = (int)entity.getContentLength();
							if(length > 0) {
								StringBuffer sb = new StringBuffer(length);
								InputStreamReader isr = new InputStreamReader(entity.getContent(), "UTF-8");
								int cnt;
								char[] buff=new char[length];
								while( (cnt=isr.read(buff, 0, length-1)) > 0) {
									sb.append(buff, 0, cnt);
								}
								isr.close();
								String message = sb.toString();
								if(message.length() != 0) {
									tfSettings.setBannerAlreadyShown(true);
									messageBox(message, "Message", false);
								}
							}
						}
					}
			}
			catch(Exception e){
			}
		}
	}
	
	/**
	 * From idle it starts a new walker thread and stamps the start time for the one-minute limit;
	 * otherwise it resumes a suspended walk. Undo is turned off in both cases and the button shows
	 * S.
	 */
	private void wildWalkStart(){
		viewTF.tfd.undoEnable(false);
		if(wildWalkState == WWS.idle) {
			wildWalkState = WWS.running;
			wildWalkStartMilliseconds = System.currentTimeMillis();
	        wildWalkThread = new Thread(new wildWalkerRunner());
	        wildWalkThread.start();
		}
		else {
			wildWalkResume();
		}
		buttonWildWalk.setText(" S ");
		toolbarTopButtons();
	}
	
	/**
	 * Setting idle lets the walker thread leave its loop at its next check; no interrupt is sent.
	 * Undo comes back, touchingScreen is cleared and the button returns to W.
	 */
	private void wildWalkKill() {
		wildWalkState = WWS.idle;
		viewTF.tfd.undoEnable(true);
		viewTF.tfd.touchingScreen = false;
		buttonWildWalk.setText(" W ");
		toolbarTopButtons();
	}
	
	private void wildWalkSuspend() {
		// Only a running walk is suspended, so calling this while idle or already suspended does
		// nothing.
		if(wildWalkState == WWS.running) {
			wildWalkState = WWS.suspended;
	    	
	    	// lift the pen; the next step starts a new stroke
	    	if(wildWalkAction != MotionEvent.ACTION_DOWN) {
	    		if(viewTF.tfd.onTouchEventGuts(wildWalkX, wildWalkY,
	    				MotionEvent.ACTION_UP,
	    				0)){
	    			viewTF.invalidate();
	    		}
	    	}
			wildWalkAction = MotionEvent.ACTION_DOWN;
		}
	}
	
	private void wildWalkResume() {
		// Only a suspended walk resumes, so an idle walk stays idle whichever dialog calls this.
		if(wildWalkState == WWS.suspended) {
			wildWalkState = WWS.running;
		}
	}
  
	public void toastMessage(String m) {
        Toast.makeText(getApplicationContext(), m, Toast.LENGTH_LONG).show();
	}

	private Semaphore imageSaveSemaphore;
	
	
	/**
	 * Pen position in screen pixels, kept between steps and held inside the screen by the handler.
	 */
	private float wildWalkX = 0;
	private float wildWalkY = 0;
	/**
	 * Heading in radians, normalised by the handler, and the step length as a fraction of the
	 * screen size.
	 */
	private float wildWalkAngle = 0f;
	private float wildWalkAmplitude = 0.1f;
	/**
	 * Touch action for the next step: DOWN starts a stroke, MOVE extends it and UP ends it.
	 */
	private int wildWalkAction = MotionEvent.ACTION_DOWN;
	
	/**
	 * Paces the walk. While running it posts one step to wildWalkHandler and waits on drawingDone
	 * until the UI thread has drawn it, then sleeps; while suspended it only sleeps. It exits when
	 * the state becomes idle or the thread is interrupted, and leaves the state idle.
	 */
	class wildWalkerRunner implements Runnable{
	    
		public void run() {
			while(wildWalkState != WWS.idle && !Thread.currentThread().isInterrupted()) {
		    	try {
	    	    	if (wildWalkState == WWS.running) {
	    	    		Message wildWalkMessage = Message.obtain();
	    	    		wildWalkMessage.what = 1;
	    	    		// We need to wait here until the draw gets done before we continue. The step
	    	    		// is posted under the lock, so its notify cannot come before the wait.
	    	    		synchronized(drawingDone) {
	    	    			wildWalkHandler.sendMessage(wildWalkMessage);
	    	    			drawingDone.wait();
	    	    		}
	    	    	}
					// The pause shrinks as the tempo grows: tempo 99 gives 10 ms and tempo 0 a
					// full second.
					int milliseconds = 1000 - tfSettings.wildWalkTempo * 10;

	    			Thread.sleep(milliseconds);
	    		}catch (InterruptedException e) {
	    			// Restores the interrupt flag so the loop test sees it and the thread ends.
	    			Thread.currentThread().interrupt();
	    		}
	    	}
			wildWalkState = WWS.idle;
	    }
		
	}

	/**
	 * Lock and signal between a thread that posts work and the handler that does it. The handler
	 * notifies after each walk step and each playback command.
	 */
	public static Object drawingDone = new Object();   // have to wait here after each drawing
	
    /**
     * Start time of the walk in milliseconds, the base of the one-minute limit.
     */
    long wildWalkStartMilliseconds;
	
    /**
     * Created with the activity on the UI thread, so every case runs there: 1 is a walk step, 2 a
     * playback command in msg.obj, 3 a startup-help frame. Errors, out-of-memory included, are
     * caught and dropped.
     */
    Handler wildWalkHandler = new Handler() {

	    public void handleMessage(Message msg) {
	    	try {
		        switch(msg.what){
		        case 1: {  // one step

	            	// Each step covers 5 to 20 percent of the screen in a heading that drifts by
	            	// up to 0.4 radians. Amplitude 0.1 at angle 0 on a 480-pixel width moves the
	            	// pen 48 pixels right.
	            	wildWalkAmplitude = utils.ranged_random(0.05f, 0.2f);
	            	
    	    		wildWalkAngle += utils.ranged_random(-0.4f, 0.4f);
            		
	            	wildWalkX += screenWidth * wildWalkAmplitude * Math.cos(wildWalkAngle);
	            	wildWalkY += screenHeight * wildWalkAmplitude * Math.sin(wildWalkAngle);
	            	// Hitting an edge pins the pen just inside the screen and turns it half a
	            	// circle.
	            	if(wildWalkX < 0){
	            		wildWalkX = 0;
	            		wildWalkAngle += ( Math.PI);
	            	}
	            	if(wildWalkX >= screenWidth){
	            		wildWalkX = screenWidth-1;
	            		wildWalkAngle += ( Math.PI);
	            	}
	            	if(wildWalkY < 0){
	            		wildWalkY = 0;
	            		wildWalkAngle += ( Math.PI);
	            	}
	            	if(wildWalkY >= screenHeight){
	            		wildWalkY = screenHeight-1;
	            		wildWalkAngle += ( Math.PI);
	            	}
	            	// Brings the angle back into 0 to 2π after the turns above.
	            	while(wildWalkAngle > (2*Math.PI)){
	            		wildWalkAngle -= (2*Math.PI);
	            	}
	            	while(wildWalkAngle < 0){
	            		wildWalkAngle += (2*Math.PI);
	            	}
	            	// The view is invalidated only when onTouchEventGuts returns true.
	            	if(viewTF.tfd.onTouchEventGuts(wildWalkX, wildWalkY, wildWalkAction, 0)){
	            		viewTF.invalidate();
	            	}
	            	
	            	// DOWN is followed by MOVE, MOVE turns into UP with a 5 percent chance per
	            	// step, and UP is followed by DOWN, which starts a new stroke.
	            	if(wildWalkAction == MotionEvent.ACTION_UP){
	    	    		wildWalkAction = MotionEvent.ACTION_DOWN;
	            	}
	            	    else{
		            	if(wildWalkAction == MotionEvent.ACTION_DOWN) {
		            		wildWalkAction = MotionEvent.ACTION_MOVE;
		            	}
		            	else {
			            	final float reasonableActionUpProbability = 0.05f;
			            	if(utils.ranged_random(0,1) < reasonableActionUpProbability){
			            		wildWalkAction = MotionEvent.ACTION_UP;
			            	}
		            	}
	            	}
	            	// occasionally load a random pattern between strokes
	            	if(wildWalkAction == MotionEvent.ACTION_DOWN && utils.ranged_random(0,99) < tfSettings.wildWalkWildness) {
	            		// rangedRandom excludes its upper bound, so allStrokes.length-2 keeps the
	            		// last two strokes out of the random choice; every option stays in it.
	            		userSelectedApattern(utils.rangedRandom(0, DrawingStroke.allStrokes.length-2));
	            		
	    				// A pattern with more than one option gets a random one, from 0 up to c -
	    				// 1.
	    				int c = viewTF.tfd.currentDrawingStroke.getOptionCount();
	    				if(c > 1) {
	    					int choice = utils.rangedRandom(0, c);
	    					viewTF.tfd.getDrawingStroke().setOption(choice);
	    				}
	 				
	            	}
	        	    // Releases the walker thread that has waited since posting this step; the
	        	    // notify runs only after the step is drawn.
	        	    synchronized(drawingDone) {
		            		drawingDone.notify();
		            	}
	            	
	            	// stop after one minute
	            	if(wildWalkStartMilliseconds + 60 * 1000 < System.currentTimeMillis()){
	            		// lift the pen
		            	if(wildWalkAction != MotionEvent.ACTION_DOWN) {
		            		if(viewTF.tfd.onTouchEventGuts(wildWalkX, wildWalkY, MotionEvent.ACTION_UP, 0)) {
		            			viewTF.invalidate();
		            		}
		            	}
	            		
	            		// wildWalkKill sets the state to idle before showDialogTF, so the suspend
	            		// inside it does nothing and the walker loop exits; it also gives undo and
	            		// the W label back. The pen was already lifted just above. The minute is
	            		// counted from wildWalkStartMilliseconds, so time spent suspended counts
	            		// toward it.
	            		wildWalkKill();
		    			showDialogTF(DIALOG_WILDWALK_DONE);
		    			userSelectedApattern(0);  // reset to the first pattern
	            	}
	            	
		        	} break;
	
	        	case 2: {
					// Playback commands: 0 touch, 3 clear, 4 undo, 6 load image and
					// PLAYBACK_STOP_ID to end. Any other command does nothing but still notifies.
					RecordPlayback.PlaybackObject po = ((RecordPlayback.PlaybackObject)msg.obj);

					switch(po.command) {
					case 0:    // touch
				    	viewTF.tfd.onTouchEventGuts(po.X, po.Y, po.action, po.finger);
				    	viewTF.invalidate();
						break;
						
					case 3:    // clear
						viewTF.erase(po.clearBackground);
						break;
						
					case 4:    // undo
						viewTF.undoLastTouch();
						break;
						
					case 6: {  // load image
				    	Uri uri = Uri.parse(po.filename);
	    		    	loadImage(uri);
					} break;
	
					// Ends playback on the UI thread. It stops the player, sends a lift to end any
					// stroke in progress, and restores the Play label, the buttons and the
					// slider's brush width.
					case PLAYBACK_STOP_ID:{
						if(recordPlayback1 != null){
							recordPlayback1.playStop();
						}
						recordPlayback1 = null;
						boolean repaint = viewTF.tfd.sendAnActionUp();
						if(repaint){
							viewTF.invalidate();
						}
						buttonPlay.setText(R.string.PlayStartDotDotDot);
				        toolbarTopButtons();
				        
						setWidthOnPlaybackDone();
					} break;
					}
    	
					// Notified after every command, so a thread waiting on drawingDone continues
					// only once this command has run.
					synchronized(drawingDone) {
						drawingDone.notify();
					}
					
	        	} break;
	        	
	        	case 3: {
					// Draws the help frame for startupHelpState, placed from the toolbar, slider
					// and button positions, and repaints when the drawer reports a change.
					if(viewTF.tfd.drawStartupHelp(
							startupHelpState, 
				        	toolbarDrawing.getTop(),
				        	seekBarWidth.getRight(),
				        	buttonPattern,
				        	buttonColor,
				        	buttonOption,
				        	buttonWildWalk)){
	    			viewTF.invalidate();
	    		}
	        	} break;
		       
	        	default:
	        		break;
		        
		            }
		        super.handleMessage(msg);
	    	}
	    	catch(OutOfMemoryError e){
	    	}
		    catch(Exception e) {
	    	}
		}
    };
		
    /**
     * Steps startupHelpState from 0 to 7, posting a case-3 message every 800 ms, about 6.4 seconds
     * in all.
     */
    class startupHelpRunner implements Runnable {
	    public void run() {
	    	try {
	    		 startupHelpState = 0;
	    		 while(startupHelpState < 8){
			    	 Thread.sleep(800); 
			     	 Message startupHelpMessage = Message.obtain();
		    		 startupHelpMessage.what = 3;
		    		 wildWalkHandler.sendMessage(startupHelpMessage);
		    		 startupHelpState++;
		    	     }
			} 
	    	catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

    /**
     * Runs the help animation on its own thread, so its pauses do not block the UI thread.
     */
    private void startupHelp() {
        Thread startupHelpThread = new Thread(new startupHelpRunner());
        startupHelpThread.start();
    }
	
}
