/*
 * Lets the user trace a freehand outline over an image and then shows only the traced region.
 * onSizeChanged stores the view size and then calls the OnCreateView listener, the point at which
 * init can scale the image to that height and set up the paints. While a finger is down,
 * dibujarLienzo paints the full image under a dashed white outline. After release it clears lienzo
 * and fills the outline with the image through a blurred bitmap shader. Touch events also call
 * mostrar on the hosting CropActivity1 with VISIBLE or INVISIBLE.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import informative.world.background.eraser.CropActivity1;

public class EraseImageClass extends View {
	/**
	 * init scales by these, so it needs to run after onSizeChanged has set them, for example from
	 * the OnCreateView callback.
	 */
	int width, height = 0;
	Bitmap lienzo;
	Canvas cv;
	Bitmap foto;
	FrameLayout fra;
	CropActivity1 cortar;

	/**
	 * Horizontal offset that centres the image: lienzo is drawn at this x, and touch x is shifted
	 * back by it.
	 */
	int desfase;
	boolean isPainting = false;
	float or_x, or_y;
	Path parche = new Path();
	Paint pincel = new Paint();
	Paint pincelrelleno = new Paint();
	Paint pincelrelleno2 = new Paint();
	Paint limpiador = new Paint();
	RectF rectan = new RectF();
	Context ctx;

	public interface OnCreateView {
		public void onCreate();
	}

	private OnCreateView listener;

	public EraseImageClass(Context c) {
		super(c);
		ctx = c;
	}

	public EraseImageClass(Context c, AttributeSet attrs, int style) {
		super(c, attrs, style);
		ctx = c;
	}

	public EraseImageClass(Context c, AttributeSet attrs) {
		super(c, attrs);
		ctx = c;
	}

	/**
	 * While painting, the full image is drawn under the dashed outline; otherwise lienzo is
	 * cleared and only the filled path is drawn, so just the traced area shows.
	 */
	private void dibujarLienzo() {
		if (cv != null) {
			cv.drawColor(Color.TRANSPARENT);
			if (foto != null && isPainting) {
				cv.drawBitmap(foto, 0, 0, null);
			} else {
				cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
			if (!isPainting)
				cv.drawPath(parche, pincelrelleno);
			else
				cv.drawPath(parche, pincel);

		}
	}

	// scales the image to the area height, keeping its aspect ratio
	private Bitmap resizeImage(Bitmap scanBitmap, int areaWidth, int areaHeight,
			int imgWidth, int imgHeight) {
		// For a 1000 px high area and a 500x800 image, newWidth is 1000*500/800 = 625, giving
		// 625x1000.
		int newWidth = areaHeight * imgWidth / imgHeight;
		int newHeight = areaHeight;

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(scanBitmap, newWidth,
				newHeight, true);
		return resizedBitmap;
	}

	public OnCreateView getListener() {
		return listener;
	}

	public void init(Bitmap bm) {
		try {
			foto = bm;
			foto = resizeImage(foto, width, height, foto.getWidth(),
					foto.getHeight());

			lienzo = Bitmap.createBitmap(foto.getWidth(), foto.getHeight(),
					Bitmap.Config.ARGB_8888);
			cv = new Canvas(lienzo);
			cortar = new CropActivity1();
			// Example: width 1080 and a 625 px wide image give 540 - 312 = 228.
			desfase = (width / 2) - (foto.getWidth() / 2);

			pincel.setStyle(Paint.Style.STROKE);
			pincel.setColor(Color.WHITE);
			pincel.setStrokeWidth(6);
			DashPathEffect dashPath = new DashPathEffect(new float[] { 20, 20 },
					0);
			pincel.setPathEffect(dashPath);

			pincelrelleno.setStyle(Paint.Style.FILL);
			// With no shader matrix, path point (x, y) takes image pixel (x, y), so the fill shows
			// the image under the outline; the blur softens its edge by 5.
			BitmapShader filler = new BitmapShader(foto,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			pincelrelleno.setShader(filler);
			pincelrelleno.setMaskFilter(new BlurMaskFilter(5,
					BlurMaskFilter.Blur.NORMAL));

			pincelrelleno2.setStyle(Paint.Style.FILL);
			pincelrelleno2.setColor(Color.TRANSPARENT);

			limpiador.setColor(Color.TRANSPARENT);// 0

			limpiador.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// lienzo is rebuilt on every draw before being copied to the view.
			dibujarLienzo();
			if (lienzo != null) {
				canvas.drawBitmap(lienzo, desfase, 0, null);
			}

		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Called after width and height are stored, so the listener can run init with the real
		// size.
		if (listener != null)
			listener.onCreate();
	}

	public void setListener(OnCreateView listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// or_x and or_y take every event's point, so on release they hold the release point.
		isPainting = true;
		or_x = x;
		or_y = y;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		default:

			// Each action other than move and up starts a new outline; ctx must be a CropActivity1
			// for the cast that follows.
			parche.reset();
			parche.moveTo(x - desfase, y);

			((CropActivity1) ctx).mostrar(View.VISIBLE);

			break;
		case MotionEvent.ACTION_MOVE:

			parche.lineTo(x - desfase, y);
			break;
		case MotionEvent.ACTION_UP:
			isPainting = false;
			// Ends the outline at the release point and stores its bounds in rectan.
			parche.lineTo(or_x - desfase, or_y);
			parche.computeBounds(rectan, true);
			((CropActivity1) ctx).mostrar(View.INVISIBLE);
			break;
		}

		invalidate();
		return true;
	}
}
