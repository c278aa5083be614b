/*
 * Filter subclass whose transform builds three per-channel tone curves and hands them to
 * curvesAndVignette.
 */
package informative.world.background.eraser.effects;

import android.graphics.Bitmap;

/**
 * A warm, faded tone with lifted blacks, under a vignette.
 */
public class EarlyBird extends Filter
{

	@Override
	public Bitmap transform(Bitmap src)
	{
		CurvesFilter levelsFilter = new CurvesFilter();
		// The curves run red, green, blue: black lifts to 0.1, 0.06 and 0.1, and blue tops out at
		// 0.75, which gives the warm cast.
		levelsFilter.setCurves(new Curve[] {
				new Curve(new float[] { 0f, 0.5f, 1f }, new float[] { 0.1f, 0.62f, 1f }),
				new Curve(new float[] { 0f, 0.5f, 1f }, new float[] { 0.06f, 0.52f, 0.92f }),
				new Curve(new float[] { 0f, 0.5f, 1f }, new float[] { 0.1f, 0.4f, 0.75f }) });
		return curvesAndVignette(src, levelsFilter);
	}
}
