/*
 * Robolectric tests for the menu flow: the main and colour menus, their TFmenuList sub-lists, the
 * colour dialogs, and rows greyed out in the lite build. Rows are chosen with pickRow, and each
 * effect is read from the drawer, the static settings or saved preferences. A greyed row must
 * leave its list open with a NotAvailable toast. Upgrade rows must bring up the UpgradeText
 * dialog.
 */
package com.zenbevo.trippingfest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;

import com.zenbevo.trippingfest.free.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends TFTestBase {

	@Test
	public void patternWithDetailIsUsedAndSaved() {
		start();
		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(0);                       // Pattern
		pickRow(18);                      // Swirl: has a detail list
		pickRow(5);                       // 4 petals, turning right
		// Picking a detail row sets the drawer's current stroke and stores the chosen detail as
		// its currentOption.
		assertTrue(tf.viewTF.tfd.currentDrawingStroke instanceof StrokeSwirl);
		assertEquals(5, ((StrokeSwirl) tf.viewTF.tfd.currentDrawingStroke).currentOption);
		// The pattern ordinal is saved under currentPatternOrd in TrippingFestPrefsFile; the
		// default of -1 would show a missing key.
		assertEquals(18, tf.getSharedPreferences("TrippingFestPrefsFile", 0).getInt("currentPatternOrd", -1));
	}

	@Test
	public void greyedRowsAreRefusedAndUpgradeRowsOpenTheUpgradeDialog() {
		start();
		tf.findViewById(R.id.buttonMainMenu).performClick();
		TFmenuList main = pickRow(4);     // Filter: greyed in lite
		// TFmenuList returns early on a greyed row without finishing, so the list stays open and
		// NotAvailable is the latest toast.
		assertFalse(main.isFinishing());
		assertEquals(tf.getString(R.string.NotAvailable), ShadowToast.getTextOfLatestToast());

		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(0);                       // Pattern
		// peek reads the started list's intent and leaves it in place.
		Intent patterns = shadowOf(tf).peekNextStartedActivityForResult().intent;
		assertEquals(26, patterns.getStringArrayExtra("strings").length);
		TFmenuList list = pickRow(3);     // Symmetric line: greyed in lite
		assertFalse(list.isFinishing());
		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(0);
		pickRow(DrawingStroke.MENU_PATTERN_UPGRADE);
		assertEquals(tf.getString(R.string.UpgradeText), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void mainMenuSubmenusSetTheDrawer() {
		start();
		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(1);                       // Line cap
		pickRow(2);                       // square
		// Row 2 of the line-cap list maps to Paint.Cap.SQUARE.
		assertEquals(android.graphics.Paint.Cap.SQUARE, tf.viewTF.tfd.getLineCap());

		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(2);                       // Drawing mode
		pickRow(1);                       // precision
		assertEquals(TrippingFestDrawer.DrawingMode.DrawingModePrecision, tf.viewTF.tfd.drawingMode);

		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(3);                       // Colour mixing
		pickRow(1);                       // darken
		// Darken is checked only as a non-null blend mode and a stored colour-mix ordinal of 1.
		assertNotNull(tf.viewTF.tfd.getBlendMode());
		assertEquals(1, TrippingFest.tfSettings.getCurrentColorMixOrd());

		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(3);
		assertFalse(pickRow(3).isFinishing());   // multiply: greyed
		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(3);
		pickRow(MenuColorMixing.MENU_COLOR_MIXING_UPGRADE);
		assertEquals(tf.getString(R.string.UpgradeText), shadowOf(latestDialog()).getMessage().toString());

		tf.findViewById(R.id.buttonMainMenu).performClick();
		assertFalse(pickRow(5).isFinishing());   // Preconfigured: greyed
		tf.findViewById(R.id.buttonMainMenu).performClick();
		pickRow(6);                       // Upgrade
		assertEquals(tf.getString(R.string.UpgradeText), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void colourDialogsSetTheDrawingColour() {
		start();
		tf.findViewById(R.id.buttonColor).performClick();
		pickRow(TrippingFest.MENU_COLOR_SINGLE);
		runForResult(dlg_color1.class, d -> {
			((SeekBar) d.findViewById(R.id.seekBarRed)).setProgress(0);
			((SeekBar) d.findViewById(R.id.seekBarGreen)).setProgress(255);
			((SeekBar) d.findViewById(R.id.seekBarBlue)).setProgress(0);
			d.findViewById(R.id.buttonDone).performClick();
		});
		// Only the RGB bits are compared, so the drawing colour's alpha plays no part.
		assertEquals(Color.GREEN & 0xffffff, tf.viewTF.getDrawingColor().getColor() & 0xffffff);

		tf.findViewById(R.id.buttonColor).performClick();
		pickRow(TrippingFest.MENU_COLOR_RANGED);
		runForResult(dlg_color2.class, d -> {
			// The dialog is given window focus and then laid out a second time, larger, before its
			// bars change.
			d.onWindowFocusChanged(true);
			android.view.View bar = d.findViewById(R.id.viewColor);
			bar.layout(0, 0, bar.getWidth() + 40, bar.getHeight() + 10);   // laid out again, larger
			for (int id : new int[] {R.id.seekBarRedMin, R.id.seekBarGreenMin, R.id.seekBarBlueMin, R.id.seekBarGreenMax, R.id.seekBarBlueMax})
				((SeekBar) d.findViewById(id)).setProgress(0);
			((SeekBar) d.findViewById(R.id.seekBarRedMax)).setProgress(255);
			d.findViewById(R.id.buttonDone).performClick();
		});
		assertTrue(tf.viewTF.getDrawingColor() instanceof ColorRandom);
		// Red's range is 0–255 while green and blue are fixed at 0–0, so every one of twenty
		// random colours must have zero green and blue.
		for (int i = 0; i < 20; i++) {
			int c = tf.viewTF.getDrawingColor().getColor();
			assertEquals(0, Color.green(c) + Color.blue(c));
		}
		// The stored maximum is pure red: red max 255, green and blue max 0.
		assertEquals(Color.RED, TrippingFest.tfSettings.getColorMax());

		tf.findViewById(R.id.buttonColor).performClick();
		pickRow(TrippingFest.MENU_COLOR_BACKGROUND);
		runForResult(dlg_color1.class, d -> {
			((SeekBar) d.findViewById(R.id.seekBarBlue)).setProgress(255);
			d.findViewById(R.id.buttonDone).performClick();
		});
		assertEquals(255, Color.blue(tf.viewTF.tfd.getOurBackgroundColor()));

		tf.findViewById(R.id.buttonColor).performClick();
		assertFalse(pickRow(TrippingFest.MENU_COLOR_GRADIENT).isFinishing());   // greyed in lite
	}

	@Test
	public void gradientDialogAndRandomSmoothness() {
		start();
		tf.findViewById(R.id.buttonColor).performClick();
		// This colour row opens an AlertDialog directly instead of a list activity.
		pickRow(TrippingFest.MENU_COLOR_RANDOM_TOUCH);
		((SeekBar) latestDialog().findViewById(R.id.seekBarSmooth)).setProgress(200);
		latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A slider value of 200 must come out as smoothness 55, both in the static setting and on
		// the current ColorRandom.
		assertEquals(55, TrippingFestSettings.colorRandomSmoothness);
		assertEquals(55, ((ColorRandom) tf.viewTF.getDrawingColor()).smoothness);
		// Each touch takes its colour from the colour that TrippingFest handed over.
		tf.viewTF.tfd.setDrawingColor(new ColorSimple(Color.GREEN));
		stroke(50, 50, 120, 60);
		// (85, 55) is the midpoint of the stroke from (50, 50) to (120, 60).
		assertEquals(Color.GREEN, picture().getPixel(85, 55));

		// The gradient layout, as TrippingFest would start it (gradient is greyed in lite).
		tf.userSelectedColors(TrippingFest.MENU_COLOR_GRADIENT, Color.BLACK, Color.WHITE, 50, true, 30);
		// Builds dlg_color2 directly with a six-int "color" extra, starting with the two colours.
		Intent i = new Intent(tf, dlg_color2.class).putExtra("color", new int[] {Color.BLACK, Color.WHITE, 1, 50, 1, 0});
		dlg_color2 d = org.robolectric.Robolectric.buildActivity(dlg_color2.class, i).setup().get();
		d.findViewById(R.id.checkboxFadeOut).performClick();
		d.findViewById(R.id.buttonDone).performClick();
		int[] parms = shadowOf(d).getResultIntent().getIntArrayExtra("parms");
		// Slot 3 came in as 50; after the fade-out click it must come back as 0, with RESULT_OK.
		assertEquals(0, parms[3]);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	/**
	 * Builds the same result TFmenuList sends for a row: "parms" holding just that position.
	 */
	Intent menuResult(int row) {
		return new Intent().putExtra("parms", new int[] {row});
	}

	@Test
	public void codeBehindTheLiteGatingStillWorks() {
		start();
		// Calling onActivityResult directly skips TFmenuList's greyed check, so the code behind
		// rows the lite lists refuse can still be run.
		tf.onActivityResult(7, Activity.RESULT_OK, menuResult(4));      // main menu: Filter
		pickRow(1);                       // emboss
		assertEquals(1, TrippingFest.tfSettings.getCurrentFilterOrd());

		tf.onActivityResult(7, Activity.RESULT_OK, menuResult(5));      // main menu: Preconfigured
		Intent list = shadowOf(tf).peekNextStartedActivityForResult().intent;
		assertEquals(4, list.getStringArrayExtra("strings").length);
		pickRow(0);                       // Ocean TF: gradient colours, 7 polar mirrors
		// The first preset must switch the colour to a gradient and set the polar mirror count to
		// 7.
		assertTrue(tf.viewTF.getDrawingColor() instanceof ColorGradient);
		assertEquals(7, TrippingFest.tfSettings.getMirrorPolarCount());

		tf.onActivityResult(8, Activity.RESULT_OK, menuResult(TrippingFest.MENU_COLOR_SPACE));
		assertEquals(tf.getString(R.string.ColorSpaceTitle), shadowOf(latestDialog()).getTitle().toString());
		clickDialogItem(1);               // HSV
		assertEquals(TrippingFest.ColorSpace.HSV.ordinal(), TrippingFest.tfSettings.getCurrentColorSpaceOrd());

		tf.findViewById(R.id.buttonColor).performClick();
		pickRow(TrippingFest.MENU_COLOR_UPGRADE);
		assertEquals(tf.getString(R.string.UpgradeText), shadowOf(latestDialog()).getMessage().toString());
	}
}
