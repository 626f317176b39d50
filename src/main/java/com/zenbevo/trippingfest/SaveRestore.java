/*
 * Stores drawing settings in SharedPreferences under fixed string keys. saveSettings writes a
 * whole TrippingFestSettings snapshot in one commit and bumps startupCount, while each other
 * method writes one small group of the same keys with its own editor. Because several methods
 * write the same key, the key strings must stay identical across all of them, or a later write
 * lands on a different key than the snapshot used. Every method ends with commit(), which writes
 * synchronously on the calling thread; its boolean result is ignored.
 */
package com.zenbevo.trippingfest;

import android.content.SharedPreferences;

public class SaveRestore {
    /**
     * The methods here don't use this name; each one takes an already opened SharedPreferences.
     */
    public static final String PREFS_NAME = "TrippingFestPrefsFile";

    // when invokeGetBrushWidthFromScreen is set, the brush width is taken from the width seek bar
    public static void saveSettings(
            TrippingFestSettings tfSettings,
            SharedPreferences settings,
            TrippingFest tf,
            boolean invokeGetBrushWidthFromScreen) {

        // All puts below are staged in one editor and applied together by the single commit at the
        // end.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentColorMenuOrd", tfSettings.getCurrentColorMenuOrd()); // value to store
        editor.putInt("colorSingle", tfSettings.getColorSingle());
        editor.putInt("colorMin", tfSettings.getColorMin());
        editor.putInt("colorMax", tfSettings.getColorMax());
        editor.putInt("colorBackground", tfSettings.getColorBackground());
        editor.putInt("colorStart", tfSettings.getColorStart());
        editor.putInt("colorEnd", tfSettings.getColorEnd());
        editor.putInt("gradientSmoothness", tfSettings.getGradientSmoothness());
        editor.putBoolean("gradientFade", tfSettings.isGradientFade());
        // The key has no Ord suffix; saveSettingsColorSpaceOrd must use this same string.
        editor.putInt("currentColorSpace", tfSettings.getCurrentColorSpaceOrd());

        editor.putInt("currentPatternOrd", tfSettings.getCurrentPatternOrd());
        editor.putInt("currentPatternDetailOrd", tfSettings.getCurrentPatternDetailOrd());
        editor.putInt("currentDrawingModeOrd", tfSettings.getCurrentDrawingModeOrd());
        editor.putInt("currentLineCapOrd", tfSettings.getCurrentLineCapOrd());
        editor.putInt("currentColorMixOrd", tfSettings.getCurrentColorMixOrd());
        editor.putInt("currentFilterOrd", tfSettings.getCurrentFilterOrd());
        editor.putBoolean("mirrorSameColorForAll", tfSettings.isMirrorSameColorForAll());
        editor.putBoolean("mirrorRegular", tfSettings.isMirrorRegular());
        editor.putBoolean("mirrorHorizontal", tfSettings.isMirrorHorizontal());
        editor.putBoolean("mirrorVertical", tfSettings.isMirrorVertical());
        editor.putBoolean("mirrorDiagonal", tfSettings.isMirrorDiagonal());
        editor.putBoolean("mirrorPolar", tfSettings.isMirrorPolar());
        editor.putBoolean("mirrorPolarCentered", tfSettings.isMirrorPolarCentered());
        editor.putBoolean("transparencyEnable", tfSettings.isTransparencyEnable());
        editor.putInt("mirrorPolarCount", tfSettings.getMirrorPolarCount());
        editor.putInt("transparencyValue", tfSettings.getTransparencyValue());
        // Stored as held in the settings object, whereas saveSettingsOptions derives alpha from
        // transparencyValue.
        editor.putInt("alpha", tfSettings.getAlpha());
        int newBrushWidth = tfSettings.getBrushWidth();
        if(invokeGetBrushWidthFromScreen) {
            // The seek bar progress is stored unscaled, so its range becomes the stored width
            // range.
            newBrushWidth = tf.seekBarWidth.getProgress();
        }
        editor.putInt("brushWidth", newBrushWidth);
        editor.putBoolean("warn3G", tfSettings.isWarn3G());
        editor.putBoolean("samsungWarningLiteUpgrade", tfSettings.isSamsungWarningLiteUpgrade());
        editor.putBoolean("bannerAlreadyShown", tfSettings.isBannerAlreadyShown());
        editor.putInt("wildWalkTempo", tfSettings.wildWalkTempo);
        editor.putInt("wildWalkWildness", tfSettings.wildWalkWildness);
        editor.putInt("playbackTempo", tfSettings.playbackTempo);
        // Stores one more than the object's count without changing the object, so repeated calls
        // with the same settings write the same value.
        editor.putInt("startupCount", tfSettings.startupCount + 1);
        // Read from a static field of the class, not from the tfSettings instance.
        editor.putInt("colorRandomSmoothness", TrippingFestSettings.colorRandomSmoothness);
        // The flying finger keys aren't part of this snapshot; only saveSettingsFlyingFinger
        // writes them.
        editor.commit();
    }

    /**
     * Each single-purpose writer below opens its own editor and commits one key that saveSettings
     * also writes.
     */
    public static void saveSettingsPattern(SharedPreferences settings, int currentPatternOrd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentPatternOrd", currentPatternOrd); // value to store
        editor.commit();
    }

    public static void saveSettingsPatternDetail(SharedPreferences settings, int currentPatternDetailOrd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentPatternDetailOrd", currentPatternDetailOrd); // value to store
        editor.commit();
    }

    public static void saveSettingsLineCap(SharedPreferences settings, int currentLineCapOrd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentLineCapOrd", currentLineCapOrd); // value to store
        editor.commit();
    }

    public static void saveSettingsColorMix(SharedPreferences settings, int currentColorMixOrd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentColorMixOrd", currentColorMixOrd); // value to store
        editor.commit();
    }

    public static void saveSettingsDrawingMode(SharedPreferences settings, int mode) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentDrawingModeOrd", mode); // value to store
        editor.commit();
    }

    public static void saveSettingsFilter(SharedPreferences settings, int filter) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentFilterOrd", filter); // value to store
        editor.commit();
    }

    /**
     * Writes the same key that saveSettings fills from getCurrentColorMenuOrd.
     */
    public static void saveSettingsColorOrd(SharedPreferences settings, int colorOrd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentColorMenuOrd", colorOrd); // value to store
        editor.commit();
    }
    public static void saveSettingsColorSingle(SharedPreferences settings, int color) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorSingle", color);
        editor.commit();
    }

    public static void saveSettingsColorBackground(SharedPreferences settings, int color) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorBackground", color);
        editor.commit();
    }

    /**
     * Min, max and smoothness are committed together so the three random-color keys change in one
     * write.
     */
    public static void saveSettingsColorMinMax(
            SharedPreferences settings,
            int min,
            int max,
            int randomSmoothness) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorMin", min);
        editor.putInt("colorMax", max);
        editor.putInt("colorRandomSmoothness", randomSmoothness);
        editor.commit();

    }
    /**
     * Same key as the third value in saveSettingsColorMinMax; the later commit wins.
     */
    public static void saveSettingsColorRandomSmooth(SharedPreferences settings, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorRandomSmoothness", value);
        editor.commit();
    }

    /**
     * The four gradient keys are committed together.
     */
    public static void saveSettingsColorGradient(
            SharedPreferences settings,
            int start,
            int end,
            int smoothness,
            boolean fader) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorStart", start);
        editor.putInt("colorEnd", end);
        editor.putInt("gradientSmoothness", smoothness);
        editor.putBoolean("gradientFade", fader);
        editor.commit();

    }

    /**
     * Writes the mirror and transparency options plus an alpha derived from transparencyValue.
     */
    public static void saveSettingsOptions(
            SharedPreferences settings,
            boolean mirrorSameColorForAll,
            boolean mirrorRegular,
            boolean mirrorHorizontal,
            boolean mirrorVertical,
            boolean mirrorDiagonal,
            boolean mirrorPolar,
            int mirrorPolarCount,
            boolean mirrorPolarCentered,
            boolean transparencyEnable,
            int transparencyValue) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("mirrorSameColorForAll", mirrorSameColorForAll);
        editor.putBoolean("mirrorRegular", mirrorRegular);
        editor.putBoolean("mirrorHorizontal", mirrorHorizontal);
        editor.putBoolean("mirrorVertical", mirrorVertical);
        editor.putBoolean("mirrorDiagonal", mirrorDiagonal);
        editor.putBoolean("mirrorPolar", mirrorPolar);
        editor.putBoolean("mirrorPolarCentered", mirrorPolarCentered);
        editor.putBoolean("transparencyEnable", transparencyEnable);
        editor.putInt("mirrorPolarCount", mirrorPolarCount);
        editor.putInt("transparencyValue", transparencyValue);
        // Integer math, so the division truncates: a value of 0 gives 255, 99 gives 0, and 50
        // gives 255 - 12750/99 = 255 - 128 = 127.
        int alpha = 255 - transparencyValue * 255 / 99;
        // Clamps values outside 0 to 99: a value of -10 gives 255 + 25 = 280, which is cut to 255,
        // and a value of 120 gives 255 - 309 = -54, which is raised to 0.
        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;
        editor.putInt("alpha", alpha);
        editor.commit();

    }

    public static void saveSettingsColorSpaceOrd(SharedPreferences settings, int ord) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentColorSpace", ord); // value to store
        editor.commit();
    }

    /**
     * The only writer of the three flying finger keys.
     */
    public static void saveSettingsFlyingFinger(
            SharedPreferences settings,
            int flyingFingerFriction,
            int flyingFingerSpin,
            int flyingFingerGravity) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("flyingFingerFriction", flyingFingerFriction);
        editor.putInt("flyingFingerSpin", flyingFingerSpin);
        editor.putInt("flyingFingerGravity", flyingFingerGravity);
        editor.commit();
    }
}
