/*
 * Color source shared by fixed, gradient and random colors; getColor may advance state.
 */
package com.zenbevo.trippingfest;

public interface ColorTF {
	public int getColor();
	public void setColor(int rgb);

	public void setSmoothness(int newSmoothness);
	public void setFade(boolean newFade);

}
