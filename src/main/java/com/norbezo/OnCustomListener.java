/*
 * Callback for an item click, with parent view, clicked view and position.
 */
package com.norbezo;

import android.view.View;

public interface OnCustomListener {
	public void onItemClick(View parent, View view, int position);
}
