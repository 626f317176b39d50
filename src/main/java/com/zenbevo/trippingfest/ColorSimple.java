/*
 * Holds one fixed color that getColor returns until setColor replaces it. The int constructor
 * keeps only the low 24 bits, so 0xFF336699 becomes 0x336699; fade and smoothness are ignored.
 */
package com.zenbevo.trippingfest;

import android.graphics.Color;

public class ColorSimple extends Color implements ColorTF {
	int rgb1;

	ColorSimple(ColorTF tfColor) {
		rgb1 = tfColor.getColor();
	}
	
	ColorSimple(int colorWithoutAlpha) {
		rgb1 = 0xFFFFFF & colorWithoutAlpha;
	}

	public void setColor(int red, int green, int blue) {
		rgb1= Color.rgb(red, green, blue);
	}
	
	public void setColor(int rgb) {
		rgb1 = rgb;
	}
	public int getColor() {
		return rgb1; 
	}
	
	public ColorSimple initFromTFColor(ColorTF x) {
		return this;
	}
	
	public void setFade(boolean newFade) {
		
	}
	public void setSmoothness(int newSmoothness) {
		
	}
}
