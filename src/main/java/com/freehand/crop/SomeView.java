package com.freehand.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand outline: every touch point becomes a point of the outline, which GetCropImage cuts
 * out of the picture.
 */
public class SomeView extends View {
	List<Point> points = new ArrayList<Point>();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SomeView(Context c) {
		super(c);
		init();
	}

	public SomeView(Context c, AttributeSet attrs) {
		super(c, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.WHITE);
	}

	private Path getOutline() {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			if (i == 0)
				path.moveTo(points.get(i).x, points.get(i).y);
			else
				path.lineTo(points.get(i).x, points.get(i).y);
		}
		path.close();
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(getOutline(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			points.clear();
		points.add(new Point((int) event.getX(), (int) event.getY()));
		invalidate();
		return true;
	}

	public int getPointListSize() {
		return points.size();
	}

	/**
	 * A new bitmap of the picture's size: only the area inside the outline kept when inside is
	 * true, only the area outside it when false, transparent elsewhere.
	 */
	public Bitmap getCropImage(boolean inside, Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawPath(getOutline(), fill);
		fill.setXfermode(new PorterDuffXfermode(inside ? PorterDuff.Mode.SRC_IN
				: PorterDuff.Mode.SRC_OUT));
		canvas.drawBitmap(bitmap, 0, 0, fill);
		return result;
	}
}
