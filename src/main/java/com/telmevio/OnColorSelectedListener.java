/*
 * Callback that receives the chosen colour as an int.
 */
package com.telmevio;

public interface OnColorSelectedListener {
	public void onColorSelected(int color);
}
