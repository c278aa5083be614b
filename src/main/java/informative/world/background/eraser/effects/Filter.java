package informative.world.background.eraser.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Base of the tone filters: a subclass fills width, height, mColors and levels in transform.
 */
public abstract class Filter {
	protected int width;
	protected int height;
	protected int[] mColors;
	protected Bitmap levels;

	public abstract Bitmap transform(Bitmap src);

	/**
	 * The picture through the tone curves, with the vignette laid over it.
	 */
	protected Bitmap curvesAndVignette(Bitmap src, CurvesFilter levelsFilter) {
		width = src.getWidth();
		height = src.getHeight();
		// The tone curves run on the raw pixel array before the gradient is added, so the vignette
		// is not re-curved.
		mColors = levelsFilter.filter(Utils.bitmapToIntArray(src), width, height);
		levels = Bitmap.createBitmap(mColors, 0, width, width, height, Bitmap.Config.ARGB_8888);
		// OVERLAY blends the radial gradient over the curve-adjusted image.
		return combineGrandientAndImage(createRadialGradient(), levels, PorterDuff.Mode.OVERLAY);
	}

	/**
	 * A width x height vignette: clear in the middle, darkening toward the corners.
	 */
	protected Bitmap createRadialGradient() {
		Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(width / 2f, height / 2f,
				(float) Math.hypot(width, height) / 2f, new int[] {
						Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK },
				new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP));
		new Canvas(gradient).drawRect(0, 0, width, height, paint);
		return gradient;
	}

	/**
	 * A new bitmap: the image with the gradient drawn over it in the given mode.
	 */
	protected Bitmap combineGrandientAndImage(Bitmap gradient, Bitmap image,
			PorterDuff.Mode mode) {
		Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(mode));
		new Canvas(result).drawBitmap(gradient, 0, 0, paint);
		return result;
	}
}
