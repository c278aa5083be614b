/*
 * A drawing view that erases parts of a bitmap in one of two modes. In manual mode each touch
 * builds a Path that is drawn with a CLEAR xfermode over mBitmap. The path sits diff pixels above
 * the finger, and onDraw replays every stored path with its own width, then draws a cursor and a
 * circular magnifier. In auto mode a tap starts a background task. It makes transparent every
 * pixel whose blue-derived intensity falls in the same 16-value band as the tapped pixel, replaces
 * mBitmap with the result and pushes it on bitmapsUndo. Manual strokes are undone through
 * paths/strokeval, auto results through bitmapsUndo/bitmapsRedo with tempbitmap as the base image.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import informative.world.background.eraser.Eraser_Activity;
import informative.world.background.eraser.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DrawingCutView extends View {
	/**
	 * Equals 255. doInBackground subtracts a pixel's blue value from it, so blue 250 gives
	 * intensity 5 and blue 0 gives 255.
	 */
	final int MAX_INTENSITY = (int)Math.pow(2, 8) - 1; // White has the highest intensity, although it is really (RGB){255, 255, 255}
	
	/**
	 * width and height size the bitmap made in the constructors and bound the crop checks in
	 * createZoomImage.
	 */
	int pixel, width, height, in, jn;
	/**
	 * Auto-erase results in order, newest last; getUndo moves the newest to bitmapsRedo and
	 * getRedo moves it back.
	 */
	private List<Bitmap> bitmapsRedo = new ArrayList<Bitmap>();
	private List<Bitmap> bitmapsUndo = new ArrayList<Bitmap>();
	
	
	private Canvas mCanvas;
	/**
	 * Image drawn first in onDraw and the one auto erase reads; manual strokes are drawn over it
	 * each frame rather than written into it.
	 */
	private Bitmap mBitmap;
	private Paint mPaint,cPaint;
	private Path mPath;
	/**
	 * Base image that getUndo shows once bitmapsUndo is empty.
	 */
	private Bitmap tempbitmap;

	/**
	 * mX/mY are the last point added to mPath, already shifted up by diff; x/y are the raw finger
	 * position from the latest event, read by onDraw and createZoomImage.
	 */
	private float mX, mY,x,y;
	private Paint mBitmapPaint;
	

	/**
	 * Minimum movement in pixels, on either axis, before touch_move extends the path.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Vertical gap in pixels between the finger and the point that is actually erased.
	 */
	float diff=140;
	Boolean isAuto=false;
	
	Context mcontext;
	
	boolean isTouchStart=false;
	
	/**
	 * Parallel to strokeval: the path at index i is drawn with the width at index i.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * radius sizes the cursor ring only; stroke is the width given to each new stroke on
	 * ACTION_DOWN.
	 */
	int radius = 25, stroke = 50;
	
	private ArrayList<Integer> strokeval = new ArrayList<Integer>();
	/**
	 * Parallel stacks filled by doUndo and emptied by doRedo, always moved together so the
	 * path/width pairing survives.
	 */
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	private ArrayList<Integer> undonestrokeval = new ArrayList<Integer>();
	String done = "Done";
	/**
	 * When false, onTouchEvent returns false at once and ignores every event.
	 */
	boolean touch=true;
	

	/**
	 * Sizes the bitmap from the static width and height of Eraser_Activity; mBitmap starts blank
	 * and tempbitmap is left unset.
	 */
	public DrawingCutView(Context c) {
		super(c);

		
		mcontext = c;
		mPath = new Path();
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setDither(true);

		mPaint = new Paint();
		// The CLEAR xfermode set below makes strokes erase destination pixels to transparent
		// whatever this colour is.
		mPaint.setColor(255);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStrokeWidth(stroke);

		width = Eraser_Activity.width;
		height = Eraser_Activity.height;

		mBitmap = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);
		
		mCanvas = new Canvas(mBitmap);
		
		cPaint = new Paint();
		cPaint.setColor(0xFF0000FF);
		cPaint.setAntiAlias(true);

		// Draws this view through a software layer, so the CLEAR strokes erase within that layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);
	}

	@SuppressLint("NewApi")
	public DrawingCutView(Context c,Bitmap bm,
			int w, int h) {
		super(c);

		mcontext = c;
		mPath = new Path();
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setDither(true);

		mPaint = new Paint();
		mPaint.setColor(255);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStrokeWidth(stroke);

		width = w;
		height = h;

		// mCanvas stays bound to this blank bitmap; after the next two lines mBitmap and
		// tempbitmap both refer to the passed bm.
		mBitmap = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mBitmap=bm;
		tempbitmap=bm;

		cPaint = new Paint();
		cPaint.setColor(0xFF0000FF);
		
		// Cursor ring line is 5 px on views 320 px wide or less, 10 px otherwise.
		if (w<=320) {
			cPaint.setStrokeWidth(5);
		}else{
			cPaint.setStrokeWidth(10);
		}
		cPaint.setAntiAlias(true);
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);
	}

	public DrawingCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawingCutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public DrawingCutView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * Maps a point back through the inverse of a translate, scale and rotate about a pivot: it
	 * translates by the negated offset, scales by 1/scaleFactor and rotates by the negated angle.
	 * For example, translation (10,0), scale 2, no rotation and pivot (0,0) take (30,0) to (20,0),
	 * then to (10,0).
	 */
	private float[] getNewPoint(float px, float py, float rotateDegrees, float translationX
            , float translationY, float scaleFactor, float pivotPointX, float pivotPointY){

    // We do an inverse translation
    float deltaX = -translationX;
    float deltaY = -translationY;
    float scale = 1/scaleFactor;

    // We prepare our rotation - inverse rotation.
    float rotation = -rotateDegrees;

    // Prepare our pivot points
    float px_pivot = pivotPointX;
    float py_pivot = pivotPointY;

    // Prepare our transformation matrix
    Matrix matrix = new Matrix();
    // We execute the transformations in the opposite order than how we did to obtain these translation, scaling
    // and rotation values
    matrix.postTranslate(deltaX, deltaY);
    matrix.postScale(scale, scale, px_pivot, py_pivot);
    matrix.postRotate(rotation, px_pivot, py_pivot);

    float[] mappedPoints = new float[2];
    // We build our array for the origin point
    float[] originPoint = {px, py};
    matrix.mapPoints(mappedPoints, originPoint);
	
    
   
    return mappedPoints;
}
	
	// Draws a magnified, circular view of the area under the eraser cursor near the finger
	private void createZoomImage(Canvas canvas) {
		Bitmap magic;
		int ty,tx;
	
		// On views 320 px wide or less, mBitmap is copied onto white with 35 px padding per side,
		// so crops near the image edges stay inside magic. If the bounds test fails, control falls
		// through to the larger magnifier below.
		if (width<=320) {
			 magic = Bitmap.createBitmap(mBitmap.getWidth()+70,
					mBitmap.getHeight()+70,Bitmap.Config.ARGB_4444);
			 Bitmap centerByte=BitmapFactory.decodeResource(getResources(), R.drawable.center);
			 Canvas canvas1 = new Canvas(magic);
			 canvas1.drawColor(Color.WHITE);
				 canvas1.drawBitmap(mBitmap, 35, 35, null);
				 tx=(int)x+10;
				 ty=(int)(y-diff)+10;
				// Worked case: x=200, y=300, diff=140 gives tx=210, ty=170; neither x nor y is
				// under 100, so a 100×100 crop at (220,180) is scaled to 70×70 and drawn at
				// (100,180).
				if(ty<height&&tx>=-5&&ty>=0){
					if (x<100&&y<100) {
						Bitmap x1 = Bitmap.createBitmap(magic, tx+10, ty+10, 40, 40);
						Bitmap x2 = Bitmap.createScaledBitmap(x1, 100, 100, true);
	
						Bitmap bmp=getCircularBitmap(x2);
						canvas.drawBitmap(bmp, (int) x + 60, (int) y + 60, null);
						Bitmap center=Bitmap.createScaledBitmap(centerByte, 70, 70, true);
						canvas.drawBitmap(center, (int) x + 60, (int) y + 60, null);
						return;
					}else {
						int left, top;
						if (x<100) {
							left=(int) x + 60;
							top=(int) y - 120;
						} else if (y<100) {
							left=(int) x - 100;
							top=(int) y + 60;
						} else {
							left=(int) x - 100;
							top=(int) y - 120;
						}
						Bitmap x1 = Bitmap.createBitmap(magic, tx+10, ty+10, 100, 100);
						Bitmap x2 = Bitmap.createScaledBitmap(x1, 70, 70, true);
						
						Bitmap bmp=getCircularBitmap(x2);
						canvas.drawBitmap(bmp, left, top, null);
						
						Bitmap center=Bitmap.createScaledBitmap(centerByte, 70, 70, true);
						canvas.drawBitmap(center, left, top, null);
						return;
					}
				}
		}

		// 50 px padding means cropping 100×100 at padded (x, y−diff) covers image x−50..x+50,
		// putting the erase point at the centre of the crop.
		magic = Bitmap.createBitmap(mBitmap.getWidth() + 100,
				mBitmap.getHeight() + 100,Bitmap.Config.ARGB_4444);
		
	 Bitmap centerByte=BitmapFactory.decodeResource(getResources(), R.drawable.center);
	 Canvas c = new Canvas(magic);
	 c.drawColor(Color.WHITE);
		 c.drawBitmap(mBitmap, 50, 50, null);
		 tx=(int) x;
		 ty=(int) (y - diff);
		 if(ty<height&&tx>=-10&&ty>=0){
		// The inner test differs from the outer one only in hy<height, so this holder branch runs
		// only when the erase point is within 10 px of the bottom edge; with height 800,
		// y−diff=795 lands here.
		Bitmap holder = Bitmap.createBitmap(mBitmap.getWidth() + 80,
				mBitmap.getHeight() + 80,Bitmap.Config.ARGB_4444);
		
		 Bitmap holderCenter=BitmapFactory.decodeResource(getResources(), R.drawable.center);
		 Canvas canvas1 = new Canvas(holder);
		 canvas1.drawColor(Color.WHITE);
			 canvas1.drawBitmap(mBitmap, 40, 40, null);
			 int hx=(int)x+10;
			 int hy=(int)(y-diff)+10;
			 Bitmap bmp;
			 if(hy<height&&hx>=-5&&hy>=0){
				int cropx=tx, cropy=ty, left, top;
				// The 150 px preview goes below/right of the finger near the top or left edge,
				// otherwise above/left; for example x=100, y=400 places it at (250,150).
				if (x<250&&y<250) {
					left=(int) x + 150;
					top=(int) y + 150;
				} else if(x<250) {
					left=(int) x + 150;
					top=(int) y - 250;
				}else if(y<250) {
					left=(int) x - 250;
					top=(int) y + 150;
				} else {
					left=(int) x - 250;
					top=(int) y - 250;
				}
				Bitmap x1 = Bitmap.createBitmap(magic, cropx, cropy, 100, 100);
				Bitmap x2 = Bitmap.createScaledBitmap(x1, 150, 150, true);
				
				bmp=getCircularBitmap(x2);
				canvas.drawBitmap(bmp, left, top, null);
				
				Bitmap center=Bitmap.createScaledBitmap(centerByte, 150, 150, true);
				canvas.drawBitmap(center, left, top, null);
			 } else {
				int left, top;
				if (x<150&&y<150) {
					left=(int) x + 75;
					top=(int) y + 75;
				} else if(x<150) {
					left=(int) x + 75;
					top=(int) y - 150;
				}else if(y<150) {
					left=(int) x - 150;
					top=(int) y + 75;
				} else {
					left=(int) x - 150;
					top=(int) y - 150;
				}
				Bitmap x1 = Bitmap.createBitmap(holder, hx, hy, 100, 100);
				Bitmap x2 = Bitmap.createScaledBitmap(x1, 100, 100, true);
				
				bmp=getCircularBitmap(x2);
				canvas.drawBitmap(bmp, left, top, null);
				
				Bitmap center=Bitmap.createScaledBitmap(holderCenter, 100, 100, true);
				canvas.drawBitmap(center, left, top, null);
			 }
		 }
	}

	/**
	 * Crops a square bitmap to a circle. It paints an opaque disc of radius width/2 and then draws
	 * the bitmap with SRC_IN, which keeps source pixels only where the disc is. A 150×150 input
	 * gives a disc of radius 75 centred at (75,75). The output side comes from the height, so
	 * callers pass square bitmaps.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {

	    Bitmap output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

	    final float roundPx = bitmap.getWidth() / 2.0f;


	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawCircle(roundPx, roundPx, roundPx, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);

	    return output;
	}
	/**
	 * Smooths the stroke by curving to the midpoint of the last and new points. From (100,100) to
	 * (110,100), dx=10 ≥ 4, so a quad ends at (105,100). Moves under 4 px on both axes are dropped
	 * and mX/mY are not updated, so small moves add up until one passes the tolerance.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Resetting mPath is safe here only because touch_up replaced the previous stroke's Path, so
	 * stored paths are not cleared.
	 */
	private void touch_start(float x, float y) {

		if(!isAuto){
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			isTouchStart=true;
		}else {
			tempbitmap=mBitmap;
			isTouchStart=true;
		}
		
	}

	/**
	 * Closes the stroke at its last point, then swaps in a fresh Path. The finished object stays
	 * in paths, and the next touch_start resets only the new one.
	 */
	private void touch_up() {

		mPath.lineTo(mX, mY);

		

		mPath = new Path();

	}

	public void automode(Boolean yes) {
		isAuto = yes;
	}

	/**
	 * Restores the most recently undone manual stroke together with its width.
	 */
	public void doRedo() {

		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			strokeval.add(undonestrokeval
					.remove(undonestrokeval.size() - 1));
			invalidate();
		}
	}

	public void doUndo() {

		if (paths.size() > 0) {
			undonePaths.add(paths.remove(paths.size() - 1));
			undonestrokeval
					.add(strokeval.remove(strokeval.size() - 1));
			invalidate();

		}

	}

	/**
	 * Moves the newest redo image back onto bitmapsUndo and shows it. With bitmapsUndo empty,
	 * get(-1) throws, the exception is swallowed and mBitmap stays as it was.
	 */
	public void getRedo() {
		if (bitmapsRedo.size() > 0) {
			bitmapsUndo.add(bitmapsRedo.get(bitmapsRedo.size() - 1));
			bitmapsRedo.remove(bitmapsRedo.size() - 1);
			mBitmap = bitmapsUndo.get(bitmapsUndo.size() - 1);

		}
		try {
			mBitmap = bitmapsUndo.get(bitmapsUndo.size() - 1);
			invalidate();
		} catch (Exception e) {
		}

	}

	/**
	 * With bitmapsUndo [A,B]: the first call moves B to redo and shows A, and the second moves A
	 * and shows tempbitmap. Calls on an empty stack keep showing tempbitmap.
	 */
	public void getUndo() {

		 
		int count = bitmapsUndo.size();

		if (count >= 1) {
			
			bitmapsRedo.add(bitmapsUndo.get(bitmapsUndo.size() - 1));
			bitmapsUndo.remove(count - 1);
			if (bitmapsUndo.size()==0) {
				mBitmap = tempbitmap;
			} else {
				mBitmap = bitmapsUndo.get(bitmapsUndo.size() - 1);
				
			}
			invalidate();

		} else {
			
			mBitmap=tempbitmap;
			invalidate();

		}
	}

	/**
	 * Draw order matters: the image first, then each stored stroke with its own width, so CLEAR
	 * strokes punch through the image, then the current path. The cursor ring, finger dot and
	 * magnifier appear only in manual mode, and any exception is swallowed.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			
			if (mBitmap != null) {
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			}
			for (int i = 0; i < paths.size(); i++) {

				mPaint.setStrokeWidth(strokeval.get(i));
				canvas.drawPath(paths.get(i), mPaint);

			}

			canvas.drawPath(mPath, mPaint);
			
			if (!isAuto) {
				
				cPaint.setStyle(Paint.Style.STROKE);
				// The ring marks the erase point diff above the finger; the filled dot marks the
				// finger itself.
				canvas.drawCircle((int)x, (int)y-diff, radius, cPaint);
				cPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((int)x, (int)y, 10, cPaint);
				
				createZoomImage(canvas);
			} 
		} catch (Exception e) {

			e.toString();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (!touch) {
				return false;
			}
			if (!isAuto) {
				x = event.getX();
				y = event.getY();
				switch (event.getAction()) {
				// DOWN starts a new path, a second finger leaves the stroke alone, and a cancel ends
				// it as UP does. strokeval and paths grow together so onDraw can pair the width at
				// index i with the path at index i.
				case MotionEvent.ACTION_DOWN:
					strokeval.add(stroke);
					// The y passed here is shifted up by diff, so the path follows the ring rather
					// than the fingertip.
					touch_start(x, y-diff);
					paths.add(mPath);

					invalidate();
					return true;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y-diff);
					

					invalidate();

					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();

					return true;
				}
			} else{
				// Auto mode uses raw, unshifted coordinates and reacts only to ACTION_DOWN; each
				// tap starts a separate task.
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
					Integer[] cordinates = {(int)event.getX(),(int)event.getY()};
					new AutoEraseAsync().execute(cordinates);
					
					return true;
					
				}
			}
		} catch (Exception e) {
			e.toString();
			return false;
		}

		// Reached for unhandled actions: returns false in manual mode and true in auto mode.
		return isAuto;
	}
	
	/**
	 * onPreExecute shows a non-cancelable spinner on the UI thread, doInBackground builds the
	 * erased bitmap on a worker thread, and onPostExecute redraws and dismisses the spinner.
	 */
	private class AutoEraseAsync extends AsyncTask<Integer, Integer, Bitmap>{
		private ProgressDialog dialog;
		
		@Override
		protected Bitmap doInBackground(Integer[] pos) {
			
			int porterDuffColor = Color.TRANSPARENT;
			

			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			// pos[0] and pos[1] must lie inside mBitmap, as getPixel requires.
			int selectedPixel = mBitmap.getPixel(pos[0], pos[1]);

			// 1. Get color at user-selected coordinate (starting seed)
			int r = (selectedPixel >> 16) & 0xFF;
			int b = (selectedPixel >> 0) & 0xFF;
			int g = (selectedPixel >> 8) & 0xFF;
			
		
			assert r == b && g == b;
			long intensityNum = MAX_INTENSITY - b;

			int[] pixels = new int[width * height];
			mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				
				r = (pixels[i] >> 16) & 0xFF;
				b = (pixels[i] >> 0) & 0xFF;
				g = (pixels[i] >> 8) & 0xFF;

				assert r == b && g == b;
				// A pixel becomes transparent when its intensity and the seed's fall in the same
				// 16-wide band (0–15, 16–31, …, 240–255), that is when both divided by 16 are
				// equal. A seed with blue 250 (5) clears blue 245 (10) but keeps blue 235 (20).
				// Alpha is not examined.
				long intensityNum2 = MAX_INTENSITY - b;
				// 2. Group the color (values that are similar to selected pixel)
				// a. (equal to or) Above min threshold
				// b. Below the max threshold
				
				if ((intensityNum >= 0 && intensityNum <= 15)
						&& ((intensityNum2 >= 0 && intensityNum2 <= 15))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 16 && intensityNum <= 31)
						&& ((intensityNum2 >= 16 && intensityNum2 <= 31))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 32 && intensityNum <= 47)
						&& ((intensityNum2 >= 32 && intensityNum2 <= 47))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				
				if ((intensityNum >= 48 && intensityNum <= 63)
						&& ((intensityNum2 >= 48 && intensityNum2 <= 63))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 64 && intensityNum <= 79)
						&& ((intensityNum2 >= 64 && intensityNum2 <= 79))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 80 && intensityNum <= 95)
						&& ((intensityNum2 >= 80 && intensityNum2 <= 95))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 96 && intensityNum <= 111)
						&& ((intensityNum2 >= 96 && intensityNum2 <= 111))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				
				if ((intensityNum >= 112 && intensityNum <= 127)
						&& ((intensityNum2 >= 112 && intensityNum2 <= 127))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 128 && intensityNum <= 143)
						&& ((intensityNum2 >= 128 && intensityNum2 <= 143))) {
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 144 && intensityNum <= 159)
						&& ((intensityNum2 >= 144 && intensityNum2 <= 159))) {
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 160 && intensityNum <= 175)
						&& ((intensityNum2 >= 160 && intensityNum2 <= 175))) {
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 176 && intensityNum <= 191)
						&& ((intensityNum2 >= 176 && intensityNum2 <= 191))) {
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 192 && intensityNum <= 207)
						&& ((intensityNum2 >= 192 && intensityNum2 <= 207))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 208 && intensityNum <= 223)
						&& ((intensityNum2 >= 208 && intensityNum2 <= 223))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				if ((intensityNum >= 224 && intensityNum <= 239)
						&& ((intensityNum2 >= 224 && intensityNum2 <= 239))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
				
				if ((intensityNum >= 240 && intensityNum <= 255)
						&& ((intensityNum2 >= 240 && intensityNum2 <= 255))) {

					// 3. Changes the color (red, green, blue values) to the
					// specified color
					pixels[i] = porterDuffColor;
				}
			}

			
			// The result becomes mBitmap and is pushed so getUndo can step back; the previous
			// image stays reachable as the prior entry or tempbitmap.
			mBitmap = Bitmap.createBitmap(pixels, mBitmap.getWidth(),
					mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		
			bitmapsUndo.add(mBitmap);
		
			return mBitmap;
		}
		/**
		 * Runs on the UI thread after doInBackground, so the view redraws with the new mBitmap.
		 */
		protected void onPostExecute(Bitmap result) {
	    	 invalidate();
	    	
			dialog.dismiss();
			super.onPostExecute(result);
		}
		 @Override
	    protected void onPreExecute() {
			 dialog = new ProgressDialog(mcontext); 
	    
	        dialog.setCancelable(false);
	        dialog.setMessage("Applying Magic Erase tool ..");
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dialog.show();
	        super.onPreExecute();
	    }
	}

	
	
	/**
	 * Clears, in each row, the run of pixels exactly equal to replaceThisColor (alpha included)
	 * from the left edge, then the run from the right edge; matches inside the row are kept. Row
	 * C,C,D,C,D,C loses indexes 0, 1 and 5 and keeps C at 3. Null input returns null.
	 */
	public static Bitmap createTransparentBitmapFromBitmap(Bitmap bitmap,
			int replaceThisColor) {
		if (bitmap != null) {
			int picw = bitmap.getWidth();
			int pich = bitmap.getHeight();
			int[] pix = new int[picw * pich];
			bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);

			int r, g, b;

			for (int y = 0; y < pich; y++)
				// from top to bottom
				for (int x = 0; x < picw; x++) {
					// from left to right
					int index = y * picw + x;
					r = (pix[index] >> 16) & 0xff;
					g = (pix[index] >> 8) & 0xff;
					b = pix[index] & 0xff;
					if (pix[index] == replaceThisColor) {
						pix[index] = Color.TRANSPARENT;
					} else {

						// stop at the first pixel that differs from the replaced color
						x = picw;
					}
				}

			// A row the left pass cleared entirely now starts with TRANSPARENT on the right, so
			// this pass stops at once unless replaceThisColor is transparent.
			for (int y = 0; y < pich; y++)
				// from top to bottom
				for (int x = picw - 1; x >= 0; x--) {
					// from right to left
					int index = y * picw + x;
					r = (pix[index] >> 16) & 0xff;
					g = (pix[index] >> 8) & 0xff;
					b = pix[index] & 0xff;
					if (pix[index] == replaceThisColor) {
						pix[index] = Color.TRANSPARENT;
					} else {

						// stop at the first pixel that differs from the replaced color
						x = -1;
					}
				}
			// The copy is ARGB_4444, which keeps 4 bits per channel.
			bitmap = Bitmap.createBitmap(pix, picw, pich, Bitmap.Config.ARGB_4444);
			pix = null;
			return bitmap;
		}

		return null;
	}

	/**
	 * Changes the gap between finger and erase point for the cursor, new stroke points and the
	 * magnifier.
	 */
	public void setDiff(int progress) {
		diff=progress;
		invalidate();
	}

	
	
	/**
	 * New strokes take this width on ACTION_DOWN; earlier strokes keep theirs because onDraw
	 * resets the width per path.
	 */
	public void setStroke(int progress, int rad) {
		stroke = progress;
		radius = rad;
		mPaint.setStrokeWidth(progress);
		invalidate();
	}

	/**
	 * Turning touch off makes onTouchEvent ignore events until it is turned back on.
	 */
	public void setTouch(boolean b) {
		touch=b;
		invalidate();
		
	}
}
