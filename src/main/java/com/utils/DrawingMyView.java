/*
 * Paints strokes onto a working copy of an image and keeps the original so painted areas can be
 * restored from it. setCanvasImage must run first: it builds eraserBitmap and drawingCanvas, which
 * touch_start copies for undo and touch_up draws into. Touch events drive touch_start, touch_move
 * and touch_up to build mPath. onDraw shows that path live until touch_up commits it to the
 * bitmap. eraser() and normalPaint() swap mPaint between a stroke that clears pixels and a red
 * stroke that onDraw turns back into original pixels, and undoDrawing brings back the copy taken
 * at a stroke's start.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.prirara.utils.TouchFillLisner;

import informative.world.background.eraser.R;

import java.util.ArrayList;

public class DrawingMyView extends View {
	String TAG = "DrawingView";
	private Paint mPaint;
	private Path mPath;
	boolean isEraser = false;
	Context context;
	/**
	 * Copies taken at each stroke start, oldest first; addInUndoList caps the list at 15.
	 */
	ArrayList<Bitmap> undoBitmapList = new ArrayList<Bitmap>();
	/**
	 * The image given to setCanvasImage; onDraw takes restored pixels from it, and updateBitmap
	 * leaves it unchanged.
	 */
	Bitmap undoBitmap;
	BrushMoveLisner lisner;
	float strokeValue;
	/**
	 * Working bitmap and the canvas over it; setCanvasImage and updateBitmap replace both
	 * together, so strokes land in the current bitmap.
	 */
	private Bitmap eraserBitmap;
	private Canvas drawingCanvas;
	/**
	 * pathOffset is subtracted from touch y before it enters the path; imageViewOffset is
	 * subtracted from raw y before it goes to the listener.
	 */
	float pathOffset;
	float imageViewOffset;
	boolean isEnableDrawing;
	boolean isFilled;
	TouchFillLisner touchFillLisner;

	public DrawingMyView(Context context) {
		super(context);
		this.context = context;
		mPaint = new Paint();
		mPath = new Path();

		normalPaint();

	}

	public DrawingMyView(Context c, AttributeSet attrs) {
		super(c, attrs);

		context = c;
		mPaint = new Paint();
		mPath = new Path();
		normalPaint();

	}

	/**
	 * The listener gets the newest entry before trimming; adding a 16th entry drops index 0, the
	 * oldest, so 15 remain.
	 */
	public void addInUndoList(Bitmap bm) {
		undoBitmapList.add(bm);

		if (lisner != null)
			lisner.undoMethod(undoBitmapList.get(undoBitmapList.size() - 1));
		// keep at most 15 undo states
		if (undoBitmapList.size() > 15)
			undoBitmapList.remove(0);
	}

	public void clearUndoList() {
		undoBitmapList.clear();
	}

	/**
	 * Builds a new Paint rather than editing the old one, so the width comes from strokeValue
	 * stored by setStrokeValue.
	 */
	public void eraser() {
		mPaint = null;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mPaint.setStrokeWidth(strokeValue);
		mPaint.setARGB(0, 1, 1, 1);
		// DST_IN keeps the destination scaled by the paint's alpha, which is 0, so the stroke
		// clears the pixels it covers.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		isEraser = true;
		 mPaint.setColor(Color.TRANSPARENT);
		 // Choosing the eraser also turns touch drawing on, which normalPaint does not do.
		 setEnableDrawing(true);
	}

	public Bitmap getBitmap() {
		return eraserBitmap;
	}

	/**
	 * Opaque red stroke; with isEraser false, onDraw replaces whatever it marks with pixels of the
	 * original image.
	 */
	public void normalPaint() {
		mPaint = null;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeValue);

		isEraser = false;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The stroke in progress is drawn on the view only; it reaches the bitmap in touch_up.
		if (mPaint != null || mPath != null)
			canvas.drawPath(mPath, mPaint);
		if (eraserBitmap != null && !isEraser) {
			// keep only the original image's pixels where the bitmap is drawn
			Canvas bitmapCanvas = new Canvas(eraserBitmap);
			Paint paint = new Paint();
			// SRC_IN draws the original only where eraserBitmap already has alpha, so red marks
			// become original pixels and cleared areas stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			bitmapCanvas.drawBitmap(undoBitmap, 0, 0, paint);

			canvas.drawBitmap(eraserBitmap, 0, 0, new Paint());
		}
		// This draw also covers eraser mode, where the compositing above is skipped.
		if (eraserBitmap != null)
			canvas.drawBitmap(eraserBitmap, 0, 0, new Paint());
	}

	private static final float TOUCH_TOLERANCE = 5;
	private float mX, mY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// ACTION_DOWN shares its branch with default, so any action other than move and up also
		// starts a stroke or reports a fill point.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		default:
			if (isEnableDrawing)
				touch_start(x, y - pathOffset, event.getRawX(), event.getRawY());
			else {
				// With drawing off, a tap goes only to the fill listener, as int view coordinates
				// without pathOffset.
				if (isFilled && touchFillLisner != null)
					touchFillLisner.getTouchPoint((int) x, (int) y);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isEnableDrawing) {
				touch_move(x, y - pathOffset, event.getRawX(), event.getRawY());
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isEnableDrawing) {
				touch_up();
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * Must run before any stroke, since touch_start and touch_up use the bitmap and canvas made
	 * here; the working bitmap is an ARGB_8888 copy of originalImage.
	 */
	public void setCanvasImage(Context context, Bitmap originalImage) {

		eraserBitmap = Bitmap.createBitmap(originalImage.getWidth(),
				originalImage.getHeight(), Config.ARGB_8888);

		undoBitmap = originalImage;
		if (drawingCanvas != null)
			drawingCanvas = null;
		drawingCanvas = new Canvas(eraserBitmap);
		drawingCanvas.drawBitmap(originalImage, new Matrix(), new Paint());
		drawingCanvas.drawColor(Color.TRANSPARENT);
	}

	public void setEnableDrawing(boolean isEnableDrawing) {
		this.isEnableDrawing = isEnableDrawing;
	}

	public void setFilled(boolean isFilled) {
		this.isFilled = isFilled;
	}

	public void setLisner(BrushMoveLisner lisner) {
		this.lisner = lisner;
	}

	public void setOffSet(float originalHeight, float imageViewHeight) {
		pathOffset = originalHeight;
		imageViewOffset = imageViewHeight;
	}

	/**
	 * The width is kept because eraser() and normalPaint() build new Paints and reuse strokeValue.
	 */
	public void setStrokeValue(float value) {
		if (mPaint == null)
			mPaint = new Paint();

		strokeValue = value;
		mPaint.setStrokeWidth(value);

	}

	public void setTouchFillLisner(TouchFillLisner touchFillLisner) {
		this.touchFillLisner = touchFillLisner;
	}

	public void touch_move(float x, float y, float rawX, float rawY) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Points under 5 px away on both axes are skipped. From (10,10) to (20,12), dx is 10, so a
		// curve is added with its control at (10,10) ending at the midpoint (15,11).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			if (lisner != null)
				lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
		}
	}

	public void touch_start(float x, float y, float rawX, float rawY) {
		// A start with both x and y under 5 is ignored, so no path point and no undo copy are
		// made.
		if (x < TOUCH_TOLERANCE && y < TOUCH_TOLERANCE)
			return;
		mX = x;
		mY = y;
		mPath.moveTo(x, y);

		// The copy, not eraserBitmap itself, is stored so later strokes leave this undo state
		// intact.
		Bitmap temp = getBitmap().copy(Config.ARGB_8888, true);
		if (temp != null)
			addInUndoList(temp);

		if (lisner != null) {
			lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
		}
	}

	/**
	 * Ends the path at the last accepted point and commits it into eraserBitmap with the current
	 * paint; the reset removes the live stroke from onDraw.
	 */
	public void touch_up() {
		mPath.lineTo(mX, mY);
		drawingCanvas.drawPath(mPath, mPaint);
		mPath.reset();

	}

	/**
	 * The newest copy goes to the listener, then to updateBitmap, and is then removed; with an
	 * empty list only a toast is shown.
	 */
	public void undoDrawing(Activity activity, Bitmap bitmap) {

		if (undoBitmapList.size() > 0) {
			if (undoBitmapList.get(undoBitmapList.size() - 1) != null) {
				if (lisner != null) {
					lisner.undoMethod(undoBitmapList.get(undoBitmapList.size() - 1));
				}

				updateBitmap(undoBitmapList.get(undoBitmapList.size() - 1));
				undoBitmapList.remove(undoBitmapList.size() - 1);
				mPath.reset();
			}
			invalidate();
		} else
			Toast.makeText(activity, activity.getString(R.string.no_more_undo),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Draws bm into a new bitmap and canvas so later strokes do not change the stored copy;
	 * undoBitmap keeps the original.
	 */
	public void updateBitmap(Bitmap bm) {
		eraserBitmap = null;
		eraserBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Config.ARGB_8888);
		drawingCanvas = null;
		drawingCanvas = new Canvas(eraserBitmap);
		drawingCanvas.drawBitmap(bm, new Matrix(), new Paint());
		invalidate();

		invalidate();

	}
}
