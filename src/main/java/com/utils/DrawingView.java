/*
 * Image view version of the stroke editor that writes strokes into its working bitmap and shows it
 * through setImageBitmap instead of drawing in onDraw. setCanvasImage must run first to create
 * eraserBitmap and drawingCanvas. touch_start saves an undo copy, touch_move extends mPath and
 * composites on every move event, and touch_up adds the last line and composites once more before
 * clearing the path. eraser() and normalPaint() switch mPaint between clearing pixels and a red
 * stroke that compositing turns into original pixels, and undoDrawing returns to the saved copies.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.prirara.utils.TouchFillLisner;

import informative.world.background.eraser.R;

import java.util.ArrayList;

public class DrawingView extends ImageView {
	private static final float TOUCH_TOLERANCE = 5;
	String TAG = "DrawingView";
	private Paint mPaint;
	private Path mPath;
	boolean isEraser = false;
	Context context;
	/**
	 * Bitmap copies saved at each stroke start, oldest first, capped at 15.
	 */
	ArrayList<Bitmap> undoBitmapList = new ArrayList<Bitmap>();
	/**
	 * Original image from setCanvasImage; drawImageOnCanvas takes restored pixels from it.
	 */
	Bitmap undoBitmap;
	BrushMoveLisner lisner;
	float strokeValue;

	private Bitmap eraserBitmap;
	private Canvas drawingCanvas;
	float pathOffset;
	float imageViewOffset;
	boolean isEnableDrawing;
	boolean isFilled;
	TouchFillLisner touchFillLisner;
	/**
	 * Last accepted path point, used by touch_move's distance test and touch_up's final line.
	 */
	private float mX, mY;

	public DrawingView(Context context) {
		super(context);
		this.context = context;
		mPaint = new Paint();
		mPath = new Path();

		normalPaint();

	}

	public DrawingView(Context c, AttributeSet attrs) {
		super(c, attrs);

		context = c;
		mPaint = new Paint();
		mPath = new Path();
		normalPaint();

	}

	/**
	 * Draws the whole current path into the bitmap, so each call repaints the stroke so far, not
	 * just the newest segment.
	 */
	private void drawImageOnCanvas() {
		drawingCanvas.drawPath(mPath, mPaint);
		if (!isEraser) {
			// keep only the original image's pixels where the bitmap is drawn
			Canvas bitmapCanvas = new Canvas(eraserBitmap);
			Paint paint = new Paint();
			// SRC_IN puts original pixels only where eraserBitmap has alpha, so red marks turn
			// into the original image and cleared areas stay empty.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			bitmapCanvas.drawBitmap(undoBitmap, 0, 0, paint);

			drawingCanvas.drawBitmap(eraserBitmap, 0, 0, new Paint());
		}
		// Hands the bitmap to the ImageView so the change is shown.
		setImageBitmap(eraserBitmap);
	}

	/**
	 * Notifies the listener of the new entry before trimming; adding a 16th entry removes index 0.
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
	 * New paint using strokeValue as width; DST_IN with alpha 0 clears what the stroke covers.
	 * Unlike the other view, this leaves isEnableDrawing as it was.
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
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		isEraser = true;
		mPaint.setColor(Color.TRANSPARENT);
	}

	public Bitmap getBitmap() {
		return eraserBitmap;
	}

	/**
	 * Red stroke paint whose marks drawImageOnCanvas restores from the original image.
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
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Default shares the down branch, so actions other than move and up start a stroke or a
		// fill report.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		default:
			if (isEnableDrawing)
				touch_start(x, y - pathOffset, event.getRawX(), event.getRawY());
			else {
				// The fill listener gets view x and y cast to int, with no pathOffset applied.
				if (isFilled && touchFillLisner != null)
					touchFillLisner.getTouchPoint((int) x, (int) y);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isEnableDrawing) {
				touch_move(x, y - pathOffset, event.getRawX(),
						event.getRawY());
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
	 * Builds the working bitmap and its canvas from originalImage, keeps originalImage as the
	 * source of restored pixels, and shows the copy.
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
		setImageBitmap(eraserBitmap);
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
	 * Stores the width for the next eraser() or normalPaint(), which replace mPaint.
	 */
	public void setStrokeValue(float value) {
		if (mPaint == null)
			mPaint = new Paint();

		strokeValue = value;
		mPaint.setStrokeWidth(value);
		invalidate();

	}

	public void setTouchFillLisner(TouchFillLisner touchFillLisner) {
		this.touchFillLisner = touchFillLisner;
	}

	public void touch_move(float x, float y, float rawX, float rawY) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 5 px on both axes add no curve; from (10,10) to (20,12) the curve ends at
		// the midpoint (15,11).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			if (lisner != null)
				lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
		}
		// Runs even when the point was skipped, so the bitmap is composited on every move event.
		drawImageOnCanvas();
	}

	public void touch_start(float x, float y, float rawX, float rawY) {
		// Starts with both x and y below 5 are dropped, leaving the path and undo list unchanged.
		if (x < TOUCH_TOLERANCE && y < TOUCH_TOLERANCE)
			return;
		mX = x;
		mY = y;
		mPath.moveTo(x, y);

		// Needs setCanvasImage to have run; this copy is the state undo returns to.
		Bitmap temp = getBitmap().copy(Config.ARGB_8888, true);
		if (temp != null)
			addInUndoList(temp);

		if (lisner != null) {
			lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
		}
	}

	/**
	 * Adds a line to the last point, composites, then clears the path for the next stroke.
	 */
	public void touch_up() {
		mPath.lineTo(mX, mY);
		drawImageOnCanvas();
		mPath.reset();

	}

	/**
	 * Gives the newest copy to the listener, restores it through updateBitmap, then removes it; an
	 * empty list gives a toast.
	 */
	public void undoDrawing(Activity activity, Bitmap bitmap) {

		if (undoBitmapList.size() > 0) {
			if (undoBitmapList.get(undoBitmapList.size() - 1) != null) {
				if (lisner != null)
					lisner.undoMethod(undoBitmapList.get(undoBitmapList
							.size() - 1));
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
	 * Copies bm into a new bitmap and canvas so the stored copy is not drawn on, then shows it;
	 * undoBitmap stays the original.
	 */
	public void updateBitmap(Bitmap bm) {
		eraserBitmap = null;
		eraserBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Config.ARGB_8888);
		drawingCanvas = null;
		drawingCanvas = new Canvas(eraserBitmap);
		drawingCanvas.drawBitmap(bm, new Matrix(), new Paint());
		invalidate();
		setImageBitmap(eraserBitmap);
		invalidate();

	}
}
