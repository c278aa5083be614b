/*
 * Static helpers for pixel work on Android bitmaps. They convert between Bitmap and packed ARGB
 * int arrays, copy rows, map or blend channels, and build lookup tables from colour ramps or a
 * cubic Bézier curve. Colours are packed as 0xAARRGGBB throughout, and the methods share no state.
 */
package informative.world.background.eraser.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;

public class Utils
{

	public static Bitmap IntArrayToBitmap(int[] PixelsColor, int _dx, int _dy)
	{

		Bitmap bitmap = Bitmap.createBitmap(_dx, _dy, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(PixelsColor, 0, _dx, 0, 0, _dx, _dy);
		return bitmap;
	}

	public static int[] bitmapToIntArray(Bitmap bitmap)
	{

		int _dx = bitmap.getWidth();
		int _dy = bitmap.getHeight();
		// Pixels are stored row by row, so the one at (x, y) sits at y * width + x.
		int array[] = new int[_dx * _dy];
		bitmap.getPixels(array, 0, _dx, 0, 0, _dx, _dy);
		return array;

	}

	/**
	 * A new bitmap: the source drawn through the colour matrix.
	 */
	public static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix)
	{
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(bitmap).drawBitmap(src, 0, 0, paint);
		return bitmap;
	}

	/**
	 * New pixels: each colour channel mapped through its table of 256 values, alpha kept.
	 */
	public static int[] mapChannels(int[] pixels, int[] red, int[] green, int[] blue)
	{
		int[] result = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++)
		{
			int pixel = pixels[i];
			result[i] = (pixel & 0xff000000) | (red[(pixel >> 16) & 0xff] << 16)
					| (green[(pixel >> 8) & 0xff] << 8) | blue[pixel & 0xff];
		}
		return result;
	}

	public static int brightness(int color)
	{
		int r2 = color >> 16 & 0xff, g2 = color >> 8 & 0xff, b2 = color & 0xff;

		// This is a plain average with no weights, and alpha is ignored: 0x306090 gives (48 + 96 +
		// 144) / 3 = 96.
		int bright = (r2 + g2 + b2) / 3;
		return bright;
	}

	public static int[] calculateColorTable(int c0, int c1, int c2)
	{
		int table[] = new int[256];
		for (int i = 0;i < 128;i++)
		{
			// Index 127 gets c1 exactly, and the upper half starts 1/128 past c1 and reaches c2 at
			// index 255.
			table[i] = mixColors(i / 127f, c0, c1);
		}

		for (int i = 128;i < 256;i++)
		{
			table[i] = mixColors((i - 127) / 128f, c1, c2);
		}

		return table;
	}

	public static int clamp(int value)
	{
		return clamp(value, 0x0, 0xff);
	}

	public static int clamp(int value, int min, int max)
	{
		return Math.min(max, Math.max(min, value));
	}

	public static float dist(int a, int b)
	{
		// This works out to |b - a|.
		return (float) Math.sqrt(Math.pow(b - a, 2.0));
	}

	static int[] genColorTable(PointF p1, PointF p2, PointF p3, PointF p4)
	{
		int[] colorTable = new int[1024];
		// t runs from 0 up to 1023/1024, so p1 is never reached exactly. Each sample writes y at
		// index (int) x, later samples overwrite earlier ones, and indexes never hit stay 0. x
		// must lie in 0..1023.
		for (int j = 0;j < 1024;j++)
		{
			PointF ip = getPoint(j / 1024f, p1, p2, p3, p4);
			colorTable[(int) ip.x] = (int) ip.y;
		}
		return colorTable;
	}

	public static int getGreyValue(int red, int green, int blue)
	{

		// These are the Rec. 709 luma weights, which sum to 1, so white stays 255.
		return Math.round((0.2126f * red) + (0.7152f * green) + (0.0722f * blue));
	}

	public static void getLineRGB(int[] in, int lineNumber, int pixels, int[] out)
	{

		for (int i = 0;i < pixels;i++)
		{
			out[i] = in[lineNumber * pixels + i];
		}
	}

	static PointF getPoint(float t, PointF p1, PointF p2, PointF p3, PointF p4)
	{
		PointF p = new PointF();
		// These are cubic Bézier weights: p1 gets t³, p2 3t²(1−t), p3 3t(1−t)² and p4 (1−t)³. So
		// the curve starts at p4 when t is 0 and ends at p1 when t is 1.
		p.set(p1.x * mul(t) + p2.x * mul3(t) + p3.x * mul1(t) + p4.x * mul2(t), p1.y * mul(t) + p2.y * mul3(t)
				+ p3.y * mul1(t) + p4.y * mul2(t));
		return p;
	}

	public static int lerp(float t, int a, int b)
	{
		// The cast truncates, so t 0.5 between 0 and 255 gives 127.
		return (int) (a + t * (b - a));
	}

	public static int mixColors(float amount, int color1, int color2)
	{

		final int a1 = (color1 >> 24) & 0xff;
		final int r1 = (color1 >> 16) & 0xff;
		final int g1 = (color1 >> 8) & 0xff;
		final int b1 = color1 & 0xff;

		final int a2 = (color2 >> 24) & 0xff;
		final int r2 = (color2 >> 16) & 0xff;
		final int g2 = (color2 >> 8) & 0xff;
		final int b2 = color2 & 0xff;

		int a = lerp(amount, a1, a2);
		int r = lerp(amount, r1, r2);
		int g = lerp(amount, g1, g2);
		int b = lerp(amount, b1, b2);

		return a << 24 | r << 16 | g << 8 | b;
	}

	static float mul(float t)
	{
		return t * t * t;
	}

	static float mul1(float t)
	{
		return t * 3 * (1 - t) * (1 - t);
	}

	static float mul2(float t)
	{
		return (1 - t) * (1 - t) * (1 - t);
	}

	static float mul3(float t)
	{
		return t * 3 * t * (1 - t);
	}

	public static float normalize(int v, int mi, int ma, int smi, int sma)
	{
		float sd = dist(smi, sma);
		float dd = dist(mi, ma);
		float df = dd / sd;
		int vc = clamp(v, smi, sma);

		// Maps v from [smi, sma] onto [mi, ma] after clamping: v 50 with 0..100 mapped onto 0..255
		// gives 127.5. If smi equals sma, the result is NaN.
		return mi + (vc - smi) * df;
	}

	public static void setLineRGB(int[] in, int lineNumber, int pixels, int[] out)
	{
		// Copies out back into row lineNumber of in, the reverse of getLineRGB.
		for (int i = 0;i < pixels;i++)
		{
			in[lineNumber * pixels + i] = out[i];
		}
	}

}
