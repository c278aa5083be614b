/*
 * Callbacks that carry two coordinate pairs on a brush move and a bitmap on undo.
 */
package com.utils;

import android.graphics.Bitmap;

public interface BrushMoveLisner {
	public void moveBrush(float x, float y, float cx, float cy);

	public void undoMethod(Bitmap bitmap);
}
