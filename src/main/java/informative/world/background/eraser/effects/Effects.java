/*
 * Image effects built from three primitives: colour-matrix passes through Utils.applyColorMatrix,
 * per-channel lookup tables through mapChannels, and square-kernel convolution through convolve.
 * The named presets chain these primitives with the curve-and-vignette filters (LomoFi, EarlyBird,
 * Amaro) and PhotoUtil's grey, green and aged tones. Each step feeds its new bitmap to the next,
 * so the order of a chain changes the result.
 */
package informative.world.background.eraser.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import java.util.Arrays;

/**
 * The effects of SaveActivity. Each returns a new bitmap and leaves its input unchanged; the
 * number an effect takes is its strength.
 */
public class Effects
{

	public static Bitmap sepia(Bitmap src)
	{
		// Each output channel is a weighted sum of R, G and B; mid-grey 128 comes out near red
		// 173, green 154 and blue 120, hence the brown tone.
		return Utils.applyColorMatrix(src, new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * value is a percentage: -70 keeps 30% of the colour, 40 adds 40%.
	 */
	public static Bitmap saturate(Bitmap src, int value)
	{
		ColorMatrix matrix = new ColorMatrix();
		// A factor of 1 leaves colours as they are and 0 gives grey, so -100 is fully grey and 40
		// gives 1.4.
		matrix.setSaturation(1 + value / 100f);
		return Utils.applyColorMatrix(src, matrix);
	}

	/**
	 * Spreads the channels away from the middle grey; value runs from -255 to 255.
	 */
	public static Bitmap contrast(Bitmap src, int value)
	{
		// Value 0 gives scale 1, and value 30 gives 259*285/(255*229), about 1.264; value -255
		// gives scale 0, which turns every channel to 128.
		float scale = (259f * (value + 255)) / (255f * (259 - value));
		// The offset keeps 128 fixed: 128 * 1.264 + 128 * (1 - 1.264) = 128, so mid-grey never
		// moves.
		float translate = 128 * (1 - scale);
		return Utils.applyColorMatrix(src, new ColorMatrix(new float[] {
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0 }));
	}

	public static Bitmap sharpenBitmap(Bitmap src)
	{
		// The weights sum to 1 (5 - 4), so flat areas keep their colour while edges gain their
		// difference from the four neighbours.
		return convolve(src, new float[] { 0, -1, 0, -1, 5, -1, 0, -1, 0 }, 3);
	}

	/**
	 * The mean of the square of side 2 * radius + 1 around each pixel.
	 */
	public static Bitmap blur(Bitmap src, int radius)
	{
		// Radius 2 gives a 5 x 5 kernel of 25 weights of 0.04 each; radius 0 gives a single weight
		// of 1, which copies the picture.
		int size = 2 * radius + 1;
		float[] kernel = new float[size * size];
		Arrays.fill(kernel, 1f / kernel.length);
		return convolve(src, kernel, size);
	}

	/**
	 * value is ten times the gamma: 15 lifts the mid-tones with a gamma of 1.5.
	 */
	public static Bitmap gamma(Bitmap src, int value)
	{
		int[] table = new int[256];
		for (int i = 0; i < 256; i++)
			table[i] = Utils.clamp((int) Math.round(255 * Math.pow(i / 255.0, 10.0 / value)));
		return mapChannels(src, table, table, table);
	}

	/**
	 * Leaves levels values on each channel.
	 */
	public static Bitmap posterize(Bitmap src, int levels)
	{
		int[] table = new int[256];
		// Step is the gap between kept values: 4 levels give step 85, so 100 / 85 = 1.18 rounds to
		// 1 and maps to 85.
		float step = 255f / (levels - 1);
		for (int i = 0; i < 256; i++)
			table[i] = Math.round(Math.round(i / step) * step);
		return mapChannels(src, table, table, table);
	}

	public static Bitmap invert(Bitmap src)
	{
		// Each colour channel becomes 255 minus itself, while the alpha row stays identity so
		// transparency is kept.
		return Utils.applyColorMatrix(src, new ColorMatrix(new float[] {
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * value is the percentage of opacity taken away.
	 */
	public static Bitmap alpha(Bitmap src, int value)
	{
		ColorMatrix matrix = new ColorMatrix();
		// Only alpha is scaled, so value 15 keeps 85% of each pixel's opacity.
		matrix.setScale(1, 1, 1, (100 - value) / 100f);
		return Utils.applyColorMatrix(src, matrix);
	}

	public static Bitmap brighten(Bitmap src, int value)
	{
		return adjustRGB(src, value, value, value);
	}

	public static Bitmap boostRed(Bitmap src)
	{
		ColorMatrix matrix = new ColorMatrix();
		// Red is multiplied by 1.5, so 120 becomes 180, while 200 would reach 300 and is held at
		// 255 by the colour matrix.
		matrix.setScale(1.5f, 1, 1, 1);
		return Utils.applyColorMatrix(src, matrix);
	}

	/**
	 * Auto levels: stretches each channel so that its darkest value becomes 0 and its lightest
	 * 255.
	 */
	public static Bitmap adjust(Bitmap src)
	{
		int[] pixels = Utils.bitmapToIntArray(src);
		int[][] tables = new int[3][256];
		for (int c = 0; c < 3; c++)
		{
			// Shifts 16, 8 and 0 pick red, green and blue for c = 0, 1, 2, which matches the table
			// order mapChannels takes.
			int shift = 16 - 8 * c, min = 255, max = 0;
			for (int pixel : pixels)
			{
				min = Math.min(min, (pixel >> shift) & 0xff);
				max = Math.max(max, (pixel >> shift) & 0xff);
			}
			for (int i = 0; i < 256; i++)
				tables[c][i] = max > min ? Utils.clamp((i - min) * 255 / (max - min)) : i;
		}
		return mapChannels(src, tables[0], tables[1], tables[2]);
	}

	/**
	 * Adds to each channel, clamped to 0..255.
	 */
	public static Bitmap adjustRGB(Bitmap src, int red, int green, int blue)
	{
		return Utils.applyColorMatrix(src, new ColorMatrix(new float[] {
				1, 0, 0, 0, red,
				0, 1, 0, 0, green,
				0, 0, 1, 0, blue,
				0, 0, 0, 1, 0 }));
	}

	public static Bitmap expose(Bitmap src, int value)
	{
		// Brightening comes first, so the gamma of 1.2 lifts the mid-tones of channels that are
		// already shifted.
		return gamma(brighten(src, value), 12);
	}

	public static Bitmap lomo(Bitmap src)
	{
		return new LomoFi().transform(src);
	}

	public static Bitmap earlyBird(Bitmap src)
	{
		return new EarlyBird().transform(src);
	}

	public static Bitmap earlyBirds(Bitmap src)
	{
		// Contrast runs after the EarlyBird transform, so the vignette is stretched as well.
		return contrast(new EarlyBird().transform(src), 20);
	}

	public static Bitmap Anna(Bitmap src)
	{
		return saturate(contrast(src, 30), -30);
	}

	public static Bitmap Anna2(Bitmap src)
	{
		return adjustRGB(Anna(src), 10, 0, -10);
	}

	public static Bitmap sepia1(Bitmap src)
	{
		return PhotoUtil.changeToOld(src);
	}

	public static Bitmap BlueGreen(Bitmap src)
	{
		return adjustRGB(src, -30, 10, 30);
	}

	public static Bitmap Pop1(Bitmap src)
	{
		return saturate(contrast(src, 40), 40);
	}

	public static Bitmap Pop2(Bitmap src)
	{
		return boostRed(Pop1(src));
	}

	public static Bitmap RedScale(Bitmap src)
	{
		// Grey makes the three channels equal before the tint, so grey 100 becomes (160, 100, 80).
		return adjustRGB(PhotoUtil.toGray(src), 60, 0, -20);
	}

	public static Bitmap grey(Bitmap src)
	{
		return PhotoUtil.toGray(src);
	}

	public static Bitmap toaster(Bitmap src)
	{
		return new Amaro().transform(brighten(src, 10));
	}

	public static Bitmap combineEffect1(Bitmap src)
	{
		return sepia(contrast(src, 20));
	}

	public static Bitmap combineEffect2(Bitmap src)
	{
		return saturate(brighten(src, 20), 30);
	}

	public static Bitmap combineEffect3(Bitmap src)
	{
		// Grey goes before the invert, so the negative has no colour.
		return invert(PhotoUtil.toGray(src));
	}

	public static Bitmap combineEffect4(Bitmap src)
	{
		return posterize(saturate(src, 40), 6);
	}

	public static Bitmap combineEffect5(Bitmap src)
	{
		// Blur radius 2 reads 25 neighbours per pixel on every channel, so its cost grows with the
		// picture's area.
		return blur(sepia(src), 2);
	}

	public static Bitmap combineEffect6(Bitmap src)
	{
		return sharpenBitmap(contrast(src, 40));
	}

	public static Bitmap combineEffect7(Bitmap src)
	{
		return gamma(PhotoUtil.toGreen(src), 12);
	}

	public static Bitmap combineEffect8(Bitmap src)
	{
		return adjustRGB(contrast(src, 30), 20, 0, -20);
	}

	public static Bitmap combineEffect9(Bitmap src)
	{
		return boostRed(sepia(src));
	}

	public static Bitmap combineEffect10(Bitmap src)
	{
		return posterize(PhotoUtil.toGray(src), 4);
	}

	public static Bitmap combineEffect11(Bitmap src)
	{
		return adjust(saturate(src, -40));
	}

	public static Bitmap combineEffect12(Bitmap src)
	{
		return brighten(PhotoUtil.changeToOld(src), 15);
	}

	public static Bitmap combineEffect13(Bitmap src)
	{
		return contrast(invert(src), 30);
	}

	public static Bitmap combineEffect14(Bitmap src)
	{
		return saturate(gamma(src, 8), 60);
	}

	public static Bitmap combineEffect15(Bitmap src)
	{
		return adjustRGB(blur(src, 1), -20, 0, 25);
	}

	public static Bitmap combineEffect16(Bitmap src)
	{
		return sharpenBitmap(PhotoUtil.toGray(src));
	}

	public static Bitmap combineEffect17(Bitmap src)
	{
		return new LomoFi().transform(saturate(src, 30));
	}

	public static Bitmap combineEffect18(Bitmap src)
	{
		return new EarlyBird().transform(sepia(src));
	}

	public static Bitmap combineEffect19(Bitmap src)
	{
		return new Amaro().transform(contrast(src, 20));
	}

	public static Bitmap combineEffect20(Bitmap src)
	{
		return adjust(boostRed(src));
	}

	public static Bitmap combineEffect21(Bitmap src)
	{
		return posterize(contrast(src, 50), 5);
	}

	public static Bitmap combineEffect23(Bitmap src)
	{
		return gamma(adjustRGB(src, 0, 20, 20), 13);
	}

	public static Bitmap combineEffect24(Bitmap src)
	{
		return saturate(PhotoUtil.changeToOld(src), 50);
	}

	public static Bitmap combineEffect25(Bitmap src)
	{
		return brighten(blur(src, 2), 20);
	}

	public static Bitmap combineEffect26(Bitmap src)
	{
		return invert(sepia(src));
	}

	public static Bitmap combineEffect27(Bitmap src)
	{
		return contrast(PhotoUtil.toGreen(src), 40);
	}

	public static Bitmap combineEffectPS1(Bitmap src)
	{
		return adjustRGB(src, 25, 10, -15);
	}

	public static Bitmap combineEffectPS2(Bitmap src)
	{
		return adjustRGB(src, -15, 5, 25);
	}

	public static Bitmap combineEffectPS3(Bitmap src)
	{
		return saturate(adjustRGB(src, 15, 15, 0), 20);
	}

	public static Bitmap combineEffectPS4(Bitmap src)
	{
		return contrast(adjustRGB(src, 0, -10, 20), 25);
	}

	public static Bitmap combineEffectPS5(Bitmap src)
	{
		return gamma(saturate(src, -50), 14);
	}

	public static Bitmap combineEffectPS6(Bitmap src)
	{
		return sepia(brighten(src, 20));
	}

	public static Bitmap combineEffectPS7(Bitmap src)
	{
		return adjust(gamma(src, 17));
	}

	public static Bitmap combineEffectPS8(Bitmap src)
	{
		return saturate(new LomoFi().transform(src), -30);
	}

	public static Bitmap combineEffectPS9(Bitmap src)
	{
		return brighten(new EarlyBird().transform(src), 10);
	}

	public static Bitmap combineEffectPS10(Bitmap src)
	{
		// After the contrast step, opacity drops to 85%.
		return alpha(contrast(src, 20), 15);
	}

	public static Bitmap combineEffectPS11(Bitmap src)
	{
		return posterize(sharpenBitmap(src), 10);
	}

	public static Bitmap combineEffectPS12(Bitmap src)
	{
		return boostRed(adjustRGB(src, 0, 0, 30));
	}

	/**
	 * Maps each colour channel through its table of 256 values; alpha is kept.
	 */
	private static Bitmap mapChannels(Bitmap src, int[] red, int[] green, int[] blue)
	{
		// The pixels make a full round trip through the int array, so the result is a new bitmap
		// of the source's size.
		return Utils.IntArrayToBitmap(Utils.mapChannels(Utils.bitmapToIntArray(src), red, green, blue),
				src.getWidth(), src.getHeight());
	}

	/**
	 * Weighs the size x size square around each pixel by the kernel, on every channel; the edge
	 * pixels stand in for those beyond the border.
	 */
	private static Bitmap convolve(Bitmap src, float[] kernel, int size)
	{
		// Half is how far the kernel reaches on each side: size 3 gives 1, so ky from 0 to 2
		// covers rows y - 1 to y + 1.
		int width = src.getWidth(), height = src.getHeight(), half = size / 2;
		int[] in = Utils.bitmapToIntArray(src);
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				// Each pixel gets fresh sums for alpha, red, green and blue.
				float[] sum = new float[4];
				for (int ky = 0; ky < size; ky++)
					for (int kx = 0; kx < size; kx++)
					{
						// The index is row * width + column in the row-major array from Utils; at
						// x = 0, column x - 1 is clamped and reads x = 0 again.
						int pixel = in[Utils.clamp(y + ky - half, 0, height - 1) * width
								+ Utils.clamp(x + kx - half, 0, width - 1)];
						for (int c = 0; c < 4; c++)
							sum[c] += kernel[ky * size + kx] * ((pixel >>> (24 - 8 * c)) & 0xff);
					}
				for (int c = 0; c < 4; c++)
					out[y * width + x] |= Utils.clamp(Math.round(sum[c])) << (24 - 8 * c);
			}
		return Utils.IntArrayToBitmap(out, width, height);
	}
}
