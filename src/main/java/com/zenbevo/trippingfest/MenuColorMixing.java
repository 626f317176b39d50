/*
 * Holds per-item grayed flags for a menu; the upgrade item uses the last index.
 */
package com.zenbevo.trippingfest;

public class MenuColorMixing {
	public static boolean []grayedItemsLite = { false, false, false, true, false, false, true, true, true, true, false };
	public static int MENU_COLOR_MIXING_UPGRADE = grayedItemsLite.length-1;
	
}
