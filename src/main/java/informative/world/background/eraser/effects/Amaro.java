/*
 * Builds the Amaro effect: transform logs the source size, then passes the bitmap and a
 * three-curve CurvesFilter from getLevelsFilter to curvesAndVignette, inherited from Filter. The
 * curves are rebuilt on every call, with control points written in 0–255 units and rescaled to 0–1
 * before setCurves.
 */
package informative.world.background.eraser.effects;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

@SuppressLint("NewApi")
public class Amaro extends Filter
{

	private final String AMARO = "Amaro";

	@Override
	public Bitmap transform(Bitmap src)
	{

		Log.i(AMARO, String.valueOf(src.getWidth()));
		Log.i(AMARO, String.valueOf(src.getHeight()));
		return curvesAndVignette(src, getLevelsFilter());
	}

	private CurvesFilter getLevelsFilter()
	{

		int i = 0;
		CurvesFilter levelsFilter = new CurvesFilter();
		Curve[] curves = new Curve[3];
		curves[0] = new Curve();
		curves[1] = new Curve();
		curves[2] = new Curve();
		// Each curve has thirteen matching x and y entries; this first one pairs x 0 with y 26, so
		// its output starts above zero.
		curves[0].y = new float[] { 26f, 43f, 64f, 114f, 148f, 177f, 193f, 202f, 208f, 218f, 229f, 241f, 251f };
		curves[0].x = new float[] { 0f, 15f, 32f, 65f, 83f, 109f, 127f, 146f, 170f, 195f, 215f, 234f, 255f };
		for (i = 0;i < curves[0].x.length;i++)
		{

			// The multiply and divide by 100 cancel, so each point becomes value / 255: x 127
			// becomes about 0.498 and 255 becomes 1.0.
			curves[0].x[i] = (100.0F * curves[0].x[i]) / 255.0F / 100.0F;
			curves[0].y[i] = (100.0F * curves[0].y[i]) / 255.0F / 100.0F;
		}
		curves[1].y = new float[] { 0f, 32f, 72f, 123f, 147f, 188f, 205f, 210f, 222f, 224f, 235f, 246f, 255f };
		curves[1].x = new float[] { 0f, 26f, 49f, 72f, 89f, 115f, 147f, 160f, 177f, 189f, 215f, 234f, 255f };
		for (i = 0;i < curves[1].x.length;i++)
		{

			curves[1].x[i] = (100.0F * curves[1].x[i]) / 255.0F / 100.0F;
			curves[1].y[i] = (100.0F * curves[1].y[i]) / 255.0F / 100.0F;
		}
		curves[2].y = new float[] { 29f, 72f, 124f, 147f, 162f, 175f, 184f, 189f, 195f, 203f, 216f, 237f, 247f };
		curves[2].x = new float[] { 1f, 30f, 57f, 74f, 87f, 108f, 130f, 152f, 172f, 187f, 215f, 239f, 255f };
		for (i = 0;i < curves[2].x.length;i++)
		{

			curves[2].x[i] = (100.0F * curves[2].x[i]) / 255.0F / 100.0F;
			curves[2].y[i] = (100.0F * curves[2].y[i]) / 255.0F / 100.0F;
		}
		levelsFilter.setCurves(curves);
		return levelsFilter;
	}
}
