/*
 * Callback with no arguments, for when no colour is chosen.
 */
package com.telmevio;

public interface OnColorNotSelectedListener {
	public void onColorNotSelected();
}
