package com.prirara.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

public class FloodFill {

	/**
	 * Returns a new bitmap in which the area joined to p (4-neighbours) whose pixels lie within
	 * tollerance of sourceColor on every channel is set to targetColor; bmp is left as it was.
	 */
	public Bitmap floodFill_array(Bitmap bmp, Point p, int sourceColor,
			int targetColor, int tollerance) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		boolean[] visited = new boolean[pixels.length];
		int[] queue = new int[pixels.length];
		int head = 0, tail = 0;
		queue[tail++] = p.y * width + p.x;
		visited[p.y * width + p.x] = true;
		while (head < tail) {
			int index = queue[head++];
			if (!isNear(pixels[index], sourceColor, tollerance))
				continue;
			pixels[index] = targetColor;
			int x = index % width, y = index / width;
			int[] neighbours = { x > 0 ? index - 1 : -1,
					x < width - 1 ? index + 1 : -1,
					y > 0 ? index - width : -1,
					y < height - 1 ? index + width : -1 };
			for (int n : neighbours) {
				if (n >= 0 && !visited[n]) {
					visited[n] = true;
					queue[tail++] = n;
				}
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private boolean isNear(int color, int sourceColor, int tollerance) {
		for (int shift = 0; shift < 32; shift += 8) {
			int diff = ((color >>> shift) & 0xff) - ((sourceColor >>> shift) & 0xff);
			if (Math.abs(diff) > tollerance)
				return false;
		}
		return true;
	}
}
