package com.utils;

import android.graphics.Bitmap;

public class ImageSize {

	/**
	 * Only portrait bitmaps are scaled, in proportion, to fit the window width and the height above
	 * the controls; others come back as passed in.
	 */
	public static Bitmap changeBitmapSize(Bitmap b) {

		int width = b.getWidth();
		int height = b.getHeight();

		// leave a quarter of the window height for the controls
		int controlsHeight = LayoutUtils.getWindowHeight()
				- ((LayoutUtils.getWindowHeight() * 25) / 100);

		int newheight = controlsHeight;

		int newwidth = LayoutUtils.getWindowWidth();
		if (b.getHeight() > b.getWidth()) {
			// One copy fills the height and one the width; the one that fits the other side is used.
			Bitmap heightScaled = Bitmap.createScaledBitmap(b, width * newheight / height, newheight, false);
			Bitmap widthScaled = Bitmap.createScaledBitmap(b, newwidth, height * newwidth / width, false);

			if (widthScaled.getHeight() > newheight) {
				return BitmapUtils.scaleBitmapHeight(heightScaled, newheight);
			}
			if (heightScaled.getWidth() >= newwidth) {
				BitmapUtils.scaleBitmapWidth(widthScaled, newwidth);
				return widthScaled;
			}

		}
		return b;
	}
}
