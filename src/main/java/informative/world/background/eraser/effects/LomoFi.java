/*
 * Filter subclass whose transform passes three per-channel tone curves to curvesAndVignette.
 */
package informative.world.background.eraser.effects;

import android.graphics.Bitmap;

/**
 * Strong S-curves, blue held back, under a vignette.
 */
public class LomoFi extends Filter
{

	@Override
	public Bitmap transform(Bitmap src)
	{
		CurvesFilter levelsFilter = new CurvesFilter();
		// Red and green use four points: 0.25 drops to 0.12 or 0.14 and 0.75 rises to 0.9 or 0.88,
		// which steepens the mid-tones; blue runs from 0.05 up to only 0.85.
		levelsFilter.setCurves(new Curve[] {
				new Curve(new float[] { 0f, 0.25f, 0.75f, 1f }, new float[] { 0f, 0.12f, 0.9f, 1f }),
				new Curve(new float[] { 0f, 0.25f, 0.75f, 1f }, new float[] { 0f, 0.14f, 0.88f, 1f }),
				new Curve(new float[] { 0f, 0.5f, 1f }, new float[] { 0.05f, 0.42f, 0.85f }) });
		return curvesAndVignette(src, levelsFilter);
	}
}
