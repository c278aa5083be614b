package com.utils;

import android.graphics.Bitmap;

public class ImageSize {

	/**
	 * Only portrait bitmaps are scaled; others come back as passed in.
	 */
	public static Bitmap changeBitmapSize(Bitmap b) {

		int width = b.getWidth();
		int height = b.getHeight();

		// leave a quarter of the window height for the controls
		int controlsHeight = LayoutUtils.getWindowHeight()
				- ((LayoutUtils.getWindowHeight() * 25) / 100);

		int newheight = controlsHeight;

		int newwidth = 0;

		newwidth = LayoutUtils.getWindowWidth();
		if (b.getHeight() > b.getWidth()) {
			// height / width is integer division: 1000x1500 gives 1, so both scaled copies are
			// square.
			Bitmap heightScaled = Bitmap.createScaledBitmap(b, (height / width) * newheight, newheight, false);
			Bitmap widthScaled = Bitmap.createScaledBitmap(b, newwidth, (height / width) * newwidth, false);

			if (heightScaled.getHeight() > newheight) {
				return BitmapUtils.scaleBitmapHeight(heightScaled, newheight);
			}
			if (widthScaled.getWidth() > newwidth) {
				BitmapUtils.scaleBitmapWidth(widthScaled, newwidth);
				return widthScaled;
			}

		}
		return b;
	}
}
