/*
 * Callback that is handed the bitmap produced by a flood fill.
 */
package com.prirara.utils;

import android.graphics.Bitmap;

public interface FloodFilledImageLisner {
	public void getFilledImage(Bitmap bitmap);
}
