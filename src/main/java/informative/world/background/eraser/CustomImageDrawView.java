/*
 * An ImageView that paints freehand strokes onto an editable copy of a bitmap, with either a red
 * brush or an eraser. setCanvasImage must run before any touch, because it creates eraserBitmap
 * and drawingCanvas and keeps the original as undoBitmap. Touches build mPath from quadratic
 * segments, and each move and finger lift paint the path into eraserBitmap and display it. Each
 * stroke start saves a copy of eraserBitmap into a bounded undo list, and undoDrawing removes the
 * newest copy and restores it.
 */
package informative.world.background.eraser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.utils.BrushMoveLisner;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CustomImageDrawView extends ImageView {
	String TAG = "DrawingView";
	private Bitmap eraserBitmap;
	private Canvas drawingCanvas;
	private Paint mPaint;
	private Path mPath;
	private float mX, mY;
	/**
	 * A move smaller than 5 px on both axes adds no curve segment.
	 */
	private static final float TOUCH_TOLERANCE = 5;
	boolean isEraser = false;
	/**
	 * After each add it holds at most 15 snapshots, with the oldest first.
	 */
	ArrayList<Bitmap> undoBitmapList = new ArrayList<Bitmap>();
	Context context;
	BrushMoveLisner lisner;
	TouchFillLisner touchFillLisner;
	boolean isEnableDrawing;
	boolean isFilled;
	float strokeValue;
	/**
	 * pathOffset is subtracted from touch y before it reaches the path; imageViewOffset is
	 * subtracted from raw y before it goes to the brush listener.
	 */
	float pathOffset, imageViewOffset;

	Bitmap undoBitmap;

	public CustomImageDrawView(Context c) {
		super(c);
		this.context = c;
		mPaint = new Paint();
		mPath = new Path();
		normalPaint();
	}

	public CustomImageDrawView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		mPaint = new Paint();
		mPath = new Path();
		normalPaint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		// Any action other than MOVE or UP, such as CANCEL, is handled like DOWN. Returning true
		// consumes every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		default:
			if (isEnableDrawing) {
				touch_start(x, y - pathOffset, event.getRawX(),
						event.getRawY());
			} else {
				if (isFilled && touchFillLisner != null) {
					touchFillLisner.getTouchPoint((int) x, (int) y);
				}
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
	 * In brush mode, after the stroke is drawn, undoBitmap is composited with SRC_IN, so every
	 * pixel that is still opaque takes the original's colour; this turns painted red back into
	 * original pixels.
	 */
	private void drawImageOnCanvas() {
		drawingCanvas.drawPath(mPath, mPaint);
		if (!isEraser) {
			Canvas canvas = new Canvas(eraserBitmap);
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(undoBitmap, 0, 0, paint);

			drawingCanvas.drawBitmap(eraserBitmap, 0, 0, new Paint());
		}
		setImageBitmap(eraserBitmap);
	}

	public void addInUndoList(Bitmap bitmap) {
		undoBitmapList.add(bitmap);
		if (lisner != null) {
			// The listener gets the new snapshot before the list is trimmed.
			lisner.undoMethod(undoBitmapList.get(undoBitmapList.size() - 1));
		}
		if (undoBitmapList.size() >15) {
			undoBitmapList.remove(0);
		}
	}

	public void clearUndoList() {
		undoBitmapList.clear();
	}

	/**
	 * DST_IN with a fully transparent colour multiplies the destination alpha by 0 along the
	 * stroke, which clears those pixels.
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
	 * The opaque red brush reuses strokeValue, so the width carries over when switching modes; a
	 * width of 0 draws a hairline.
	 */
	public void normalPaint() {
		mPaint = null;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFFFF0000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeValue);
		isEraser = false;
	}

	public void setCanvasImage(Context context, Bitmap original) {
		eraserBitmap = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		// Kept as the colour source for the SRC_IN restore in drawImageOnCanvas.
		undoBitmap=original;
		if (drawingCanvas != null) {
			drawingCanvas = null;
		}
		drawingCanvas = new Canvas(eraserBitmap);
		drawingCanvas.drawBitmap(original, new Matrix(), new Paint());
		drawingCanvas.drawColor(Color.TRANSPARENT);
		setImageBitmap(eraserBitmap);
	}

	public void setEnableDrawing(boolean enableDrawing) {
		isEnableDrawing = enableDrawing;
	}

	public void setFilled(boolean b) {
		isFilled = b;
	}

	public void setLisner(BrushMoveLisner lisner) {
		this.lisner = lisner;
	}

	public void setOffSet(float pathOffset, float imageViewOffset) {
		this.pathOffset = pathOffset;
		this.imageViewOffset = imageViewOffset;
	}

	public void setStrokeValue(float strokeValue) {
		if (mPaint == null) {
			mPaint = new Paint();
		}
		this.strokeValue = strokeValue;
		// The width applies to the current paint right away and is stored for the next call to
		// eraser() or normalPaint().
		mPaint.setStrokeWidth(strokeValue);
	}

	public void setTouchFillLisner(TouchFillLisner t) {
		touchFillLisner = t;
	}

	public void touch_move(float x, float y, float rawX, float rawY) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves toward the midpoint using the last point as the control point: from (10,10)
			// to (20,10) the segment ends at (15,10), and the anchor then moves to (20,10).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			if (lisner != null) {
				lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
			}
		}
		// Repaints on every move, even when the tolerance check added no segment.
		drawImageOnCanvas();
	}

	public void touch_start(float x, float y, float rawX, float rawY) {
		// A touch with both x and y under 5, for example (3,2), starts no stroke and saves no
		// snapshot.
		if (x >= TOUCH_TOLERANCE || y >= TOUCH_TOLERANCE) {
			mX = x;
			mY = y;
			mPath.moveTo(x, y);
			// The copy is made before any paint is applied, so undo returns to the state before
			// this stroke.
			Bitmap bitmap = getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			if (bitmap != null) {
				addInUndoList(bitmap);
			}
			if (lisner != null) {
				lisner.moveBrush(rawX, rawY, rawX, rawY - imageViewOffset);
			}
		}
	}

	public void touch_up() {
		// Extends the path to the last anchor so the stroke reaches the final point.
		mPath.lineTo(mX, mY);
		drawImageOnCanvas();
		// kill this so we don't double draw
		mPath.reset();

	}

	public void undoDrawing(Activity activity, Bitmap bitmap) {
		// With an empty list only a toast is shown. Otherwise the listener sees the newest
		// snapshot, which is then restored and removed.
		if (undoBitmapList.size() > 0) {
			if (undoBitmapList.get(undoBitmapList.size() - 1) != null) {
				if (lisner != null) {
					lisner.undoMethod(undoBitmapList
							.get(undoBitmapList.size() - 1));
				}
					updateBitmap(undoBitmapList.get(undoBitmapList.size() - 1));
				undoBitmapList.remove(undoBitmapList.size() - 1);
				mPath.reset();
			}
			invalidate();
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.no_more_undo),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void updateBitmap(Bitmap bitmap) {
		// Builds a new bitmap and canvas from the given one, so later strokes draw on a fresh copy
		// and not on the snapshot itself.
		eraserBitmap = null;
		eraserBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		drawingCanvas = null;
		drawingCanvas = new Canvas(eraserBitmap);
		drawingCanvas.drawBitmap(bitmap, new Matrix(), new Paint());
		invalidate();
		setImageBitmap(eraserBitmap);
		invalidate();

	}
}
