/*
 * Abstract per-pixel filter: filter copies the bitmap's pixels into an array and replaces each, in
 * row-major order, with filterRGB of its x, y and ARGB value. It then builds a new bitmap of the
 * same size from the array, leaving the source untouched.
 */
package informative.world.background.eraser.effects;

import android.graphics.Bitmap;

/**
 * A filter that maps each pixel on its own through filterRGB.
 */
public abstract class PointFilter {
	protected boolean canFilterIndexColorModel = false;

	public abstract int filterRGB(int x, int y, int rgb);

	public Bitmap filter(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = Utils.bitmapToIntArray(src);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = filterRGB(x, y, pixels[y * width + x]);
		return Utils.IntArrayToBitmap(pixels, width, height);
	}
}
