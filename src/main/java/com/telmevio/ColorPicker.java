/*
 * Custom square view that draws a colour palette and keeps the current colour in one HSV array.
 * onSizeChanged builds the palette once the size is known, and onDraw paints it with a ring at the
 * current hue and saturation. Touches and setColor write that array, and getColor converts it back
 * to an int colour.
 */
package com.telmevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square of colours: hue runs left to right, saturation from full at the top to white at the
 * bottom. A touch picks the colour under it.
 */
public class ColorPicker extends View {
	/**
	 * Built in onSizeChanged, so it is null until the view first gets a size, which onDraw checks.
	 */
	private Bitmap palette;
	private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Shared by onDraw, onTouchEvent, setColor and getColor; it starts as hue 0 with full
	 * saturation and value, which is pure red.
	 */
	private float[] hsv = { 0f, 1f, 1f };

	public ColorPicker(Context context) {
		super(context);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height follows width, so the view is square whatever height it is offered.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int[] pixels = new int[w * h];
		// Example on a 300 px square: x 150 gives hue 180, and y 75 gives saturation 0.75.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = Color.HSVToColor(new float[] { 360f * x / w,
						1f - (float) y / h, 1f });
		palette = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (palette != null)
			canvas.drawBitmap(palette, 0, 0, null);
		canvas.drawCircle(hsv[0] / 360f * getWidth(), (1f - hsv[1]) * getHeight(),
				12, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hsv[0] = 360f * event.getX() / getWidth();
		hsv[1] = 1f - event.getY() / getHeight();
		// Value is forced back to 1 because the palette only shows full-brightness colours, so a
		// darker colour given to setColor loses its darkness on the next touch.
		hsv[2] = 1f;
		invalidate();
		return true;
	}

	public void setColor(int color) {
		// A colour below full value keeps that value here, and getColor returns it unchanged until
		// a touch resets value to 1.
		Color.colorToHSV(color, hsv);
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(hsv);
	}
}
