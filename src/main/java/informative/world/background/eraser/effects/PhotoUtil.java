package informative.world.background.eraser.effects;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class PhotoUtil
{

	public static Bitmap toGray(Bitmap bitmap)
	{
		return new GrayscaleFilter().filter(bitmap);
	}

	/**
	 * An aged print: the picture's grey, warmed toward brown.
	 */
	public static Bitmap changeToOld(Bitmap bitmap)
	{
		return Utils.applyColorMatrix(bitmap, new ColorMatrix(new float[] {
				0.3f, 0.59f, 0.11f, 0, 40,
				0.3f, 0.59f, 0.11f, 0, 20,
				0.3f, 0.59f, 0.11f, 0, -20,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * The picture's grey in a green tone.
	 */
	public static Bitmap toGreen(Bitmap bitmap)
	{
		return Utils.applyColorMatrix(bitmap, new ColorMatrix(new float[] {
				0.21f, 0.41f, 0.08f, 0, 0,
				0.3f, 0.59f, 0.11f, 0, 0,
				0.21f, 0.41f, 0.08f, 0, 0,
				0, 0, 0, 1, 0 }));
	}
}
