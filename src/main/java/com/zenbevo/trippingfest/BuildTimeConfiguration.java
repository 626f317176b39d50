package com.zenbevo.trippingfest;

/**
 * Build-time switches for the app.
 * */
public class BuildTimeConfiguration {
	
	/**
	 * Builds the free (lite) version of the app.
	 */
	public static final boolean IS_LITE_VERSION = true;
	
	/**
	 * Enables ads in the app.
	 */
	public static final boolean IS_AD_ENABLED = true;
	
	/**
	 * Enables the DRM check.
	 */
	public static final boolean IS_DRM_ENABLED = false;
	
	/**
	 * Shows the cell network warning.
	 */
	public static final boolean SHOW_3G_WARNING = false;
	
	/**
	 * Includes the Korean translation.
	 */
	public static final boolean IS_KOREAN_TRANSLATION_INCLUDED = false;	
}
