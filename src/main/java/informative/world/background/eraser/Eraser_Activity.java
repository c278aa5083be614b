/*
 * Runs a background-removal screen: the cropped image path in the launching Intent is decoded at
 * reduced size and handed to a DrawingView, and the toolbar buttons and three seek bars drive that
 * view. The eraser and history buttons switch the view between eraser() and normalPaint(). The
 * threshold button disables drawing, so each touch comes back through getTouchPoint, snapshots the
 * bitmap for undo and starts a tolerance-based fill task whose result returns through
 * getFilledImage. Seek bar moves rewrite the shared brush size, tolerance and offset fields that
 * later touches and strokes read, and the brush marker and dot follow the finger through
 * moveBrush.
 */
package informative.world.background.eraser;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilix.tasks.GetRemoverImage;
import com.prirara.utils.FloodFilledImageLisner;
import com.prirara.utils.MyFillingTask;
import com.prirara.utils.TouchFillLisner;
import com.utils.AnimationUtils;
import com.utils.BitmapUtils;
import com.utils.BrushMoveLisner;
import com.utils.Constants;
import com.utils.DrawingView;
import com.utils.LayoutUtils;
import com.utils.Sound;
import com.utils.ZoomView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own listener for clicks, seek bars, zoom events, brush moves, fill touches
 * and fill results, so all of that state lives in these fields.
 */
@SuppressLint("NewApi")
public class Eraser_Activity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, ZoomView.ZoomViewListener, BrushMoveLisner,
		TouchFillLisner, FloodFilledImageLisner {

	DrawingView drawingView;

	Activity activity;
	Bitmap mImage;
	/**
	 * Static, so these display sizes from onCreate can be read without an instance.
	 */
	public static int height, width;
	/**
	 * Each ID here gets this activity as click listener, and randomAnim picks from this array by
	 * index.
	 */
	int[] btnIDs = { R.id.eraser_btn, R.id.history_btn, R.id.thresold_btn,
			R.id.reset_btn, R.id.setting_btn, R.id.undo_btn,
			R.id.done_remove_btn };
	TextView selectionText;
	ArrayList<View> viewLists;
	Sound sound;

	RelativeLayout bottomLayout, textLayout;
	Handler timerLayoutHandler;

	LinearLayout magicLayout, settingLayout;
	SeekBar offsetSeekBar, brushSizeSeekBar, magicSeekBar;
	/**
	 * Defaults apply until a seek bar is moved; the min and max fields below bound the mapped
	 * values.
	 */
	float defaultBrushSize = 25.0f;
	int defaultOffSet = 0;
	int defaultTollerance = 30;

	int maxBrushSize = 70;
	int maxOffSet = 150;
	int maxTollrance = 100;

	int minBrushSize = 15;
	int minOffSet = 0;
	int minTollrance = 10;

	/**
	 * The zoom callbacks are empty, so this stays 1.0 and dividing by it leaves sizes unchanged.
	 */
	float zoomValue = 1.0f;
	ImageView circleMoveShape;
	ImageView dotImageView;
	Bitmap centerBitmap;
	Bitmap dotBitmap;
	/**
	 * Holds the marker's x and the finger's y minus half the marker height; the offset bar
	 * subtracts its offset from this y.
	 */
	PointF circleImageViewPoint;

	String TAG = "RemoverActivity";
	ImageView undoImageView;

	/**
	 * Must run after initValues, which looks up the seek bars and drawing view; any exception
	 * skips the remaining registrations.
	 */
	private void addLisner() {
		try {
			for (int i = 0; i < btnIDs.length; i++) {
				findViewById(btnIDs[i]).setOnClickListener(this);
			}
			offsetSeekBar.setOnSeekBarChangeListener(this);
			brushSizeSeekBar.setOnSeekBarChangeListener(this);
			magicSeekBar.setOnSeekBarChangeListener(this);
			drawingView.setLisner(this);
			drawingView.setTouchFillLisner(this);
			// Raising the drawing view in z-order keeps it above sibling views that would
			// otherwise get its touches.
			drawingView.bringToFront();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Two passes: read only the bounds, then decode with a power-of-two sample size. A 2000x1500
	 * file gives scale 2 (500 and 375 fail the next test) and a 1000x750 bitmap. Returns null when
	 * reading fails.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 390;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Stops once either halved side would drop below 390, so the decoded shorter side
			// stays at or above 390 when the source is that large.
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
			e.toString();
		}
		return b;
	}

	private void initValues() {
		try {
			sound = new Sound(this);
			viewLists = new ArrayList<View>();
			bottomLayout = (RelativeLayout) findViewById(R.id.btn_layout);

			String crop_imagepath = getIntent().getStringExtra(
					Constants.crop_image);
			if (crop_imagepath == null) {
				Toast.makeText(activity, getString(R.string.image_not_load), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			// The decoded bitmap is the only copy of the original; reset and undo both pass it
			// back to the drawing view.
			mImage = decodeFile(new File(crop_imagepath));
			if (mImage == null) {
				Toast.makeText(activity, getString(R.string.image_not_load), Toast.LENGTH_SHORT)
						.show();
				finish();
			}

			drawingView = (DrawingView) findViewById(R.id.drawing_view);

			drawingView.setCanvasImage(activity, mImage);
			drawingView.eraser();
			drawingView.setLisner(this);

			selectionText = (TextView) findViewById(R.id.selection_text);
			textLayout = (RelativeLayout) findViewById(R.id.text_layout);
			timerLayoutHandler = new Handler();

			settingLayout = (LinearLayout) findViewById(R.id.seek_bar_layout);
			offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
			brushSizeSeekBar = (SeekBar) findViewById(R.id.brush_size_seekbar);
			brushSizeSeekBar.setMax(maxBrushSize);
			// No listener is set yet, so this sets the bar without a callback and defaultBrushSize
			// stays 25 rather than the mapped 34.6.
			brushSizeSeekBar.setProgress((int) defaultBrushSize);
			offsetSeekBar.setMax(100);
			offsetSeekBar.setProgress(defaultOffSet);

			magicLayout = (LinearLayout) findViewById(R.id.magic_layout);
			magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
			magicSeekBar.setMax(maxTollrance);
			// Progress 20 would map to 28, but with no listener yet the tolerance stays at 30
			// until the user moves the bar.
			magicSeekBar.setProgress(20);

			drawingView.setStrokeValue(defaultBrushSize / zoomValue);

			circleMoveShape = (ImageView) findViewById(R.id.draw_image);
			Bitmap temp_bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.close_icon);
			// The marker image is sized to the brush size, 25x25 pixels at start.
			centerBitmap = BITMAP_RESIZER(temp_bm, (int) defaultBrushSize,
					(int) defaultBrushSize);
			circleMoveShape.setImageBitmap(centerBitmap);

			// A 15x15 white dot marks the raw touch point, apart from the offset marker.
			dotBitmap = BitmapUtils.getCircleBitmap(15, 15, Color.WHITE);
			dotImageView = (ImageView) findViewById(R.id.dot_image);
			dotImageView.setImageBitmap(dotBitmap);
			circleImageViewPoint = new PointF(156.15527f, 257.50955f);

			drawingView.setOffSet(defaultOffSet / zoomValue, defaultOffSet);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 100);
			undoImageView = (ImageView) findViewById(R.id.undo_sample);
			// Adds at most one button to viewLists, so only that button fades in on resume.
			randomAnim();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Scales the bitmap to fill newWidth x newHeight about its centre. A 50x50 icon to 25x25:
	 * ratio 0.5, drawn at (-12.5, -12.5), and scaling about (12.5, 12.5) maps it onto (0, 0) to
	 * (25, 25).
	 */
	public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		float ratioX = (float) newWidth / bitmap.getWidth();
		float ratioY = (float) newHeight / bitmap.getHeight();
		float middleX = newWidth / 2.0f;
		float middleY = newHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY
				- bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;

	}

	/**
	 * Builds fade-in animators (alpha 0 to 1, 500 ms, 100 ms delay) for each view in viewLists and
	 * starts them as one set.
	 */
	private void playAnim() {
		int delayTime = 100;
		int animationTime = 500;
		float fromAlpha = 0f;
		float toAlpha = 1f;
		ArrayList<Animator> animtList = AnimationUtils.sequenceAnimation(
				viewLists, animationTime, delayTime, fromAlpha, toAlpha);
		AnimatorSet anims = new AnimatorSet();
		anims.playTogether(animtList);
		anims.start();
	}

	private void randomAnim() {
		if (viewLists.size() < btnIDs.length) {
			int min = 0;
			int max = btnIDs.length - 1;
			Random random = new Random();
			// nextInt(7) gives 0..6, one valid index into btnIDs; a repeated pick adds nothing.
			int randIndex = random.nextInt((max - min) + 1) + min;
			if (!viewLists.contains(findViewById(btnIDs[randIndex]))) {
				viewLists.add(findViewById(btnIDs[randIndex]));
			}
		}
	}

	private void setParam() {
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawingView
					.getLayoutParams();
			// The view takes the decoded bitmap's pixel size, so the view and its bitmap share one
			// size.
			params.width = mImage.getWidth();
			params.height = mImage.getHeight();
			drawingView.setLayoutParams(params);
			drawingView.setEnableDrawing(true);
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public void getFilledImage(Bitmap bitmap) {
		// The filled result replaces the drawing view's bitmap and is shown in the undo preview.
		undoImageView.setImageBitmap(bitmap);
		drawingView.updateBitmap(bitmap);
	}

	@Override
	public void getTouchPoint(int x, int y) {

		Bitmap bitmap = drawingView.getBitmap();
		// The snapshot is stored before the fill so undo can bring back the pre-fill image.
		drawingView.addInUndoList(bitmap);
		Point point = new Point(x, y);
		int selectedMagicColor = bitmap.getPixel(x, y);
		// Touching a fully transparent pixel starts no fill, though the snapshot above is still
		// added.
		if (selectedMagicColor != Color.TRANSPARENT) {
			MyFillingTask fillingTask = new MyFillingTask(this, bitmap, point,
					selectedMagicColor, 0, defaultTollerance);
			fillingTask.setLisner(this);
			fillingTask.execute();
		}

	}

	@Override
	public void moveBrush(float x, float y, float cx, float cy) {

		// The marker is centred on (cx, cy) and the dot on the finger at (x, y).
		circleMoveShape.setX(cx - circleMoveShape.getWidth() / 2);
		circleMoveShape.setY(cy - circleMoveShape.getHeight() / 2);

		circleImageViewPoint.set(circleMoveShape.getX(),
				y - circleMoveShape.getHeight() / 2);
		dotImageView.setX(x - dotImageView.getWidth() / 2);
		dotImageView.setY(y - dotImageView.getHeight() / 2);
	}

	@Override
	public void onBackPressed() {

		// Instead of returning to the previous screen, this starts StartActivity afresh.
		finish();// finishing activity
		Intent i = new Intent(getApplicationContext(), StartActivity.class);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {

		// The click sound plays for every button, even IDs that reach the default case.
		sound.PlaySoundPool();
		switch (v.getId()) {
		case R.id.eraser_btn:
			drawingView.eraser();
			drawingView.setFilled(false);
			drawingView.setEnableDrawing(true);
			break;
		case R.id.history_btn:
			drawingView.normalPaint();
			drawingView.setEnableDrawing(true);
			drawingView.setFilled(false);
			break;
		case R.id.thresold_btn:
			// Fill mode turns drawing off so touches go to getTouchPoint; pressing again only
			// hides the tolerance panel, and fill mode stays on.
			drawingView.setEnableDrawing(false);
			drawingView.setFilled(true);
			if (magicLayout.getVisibility() == View.GONE) {
				magicLayout.setVisibility(View.VISIBLE);
				AnimationUtils.slideAnimationBottomToPosition(magicLayout, 350);
			} else {
				magicLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.setting_btn:
			if (settingLayout.getVisibility() == View.GONE) {
				settingLayout.setVisibility(View.VISIBLE);
				AnimationUtils.slideAnimationBottomToPosition(settingLayout,
						350);
			} else {
				settingLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.undo_btn:
			// The original bitmap goes along so the view can restore from it.
			drawingView.undoDrawing(activity, mImage);
			break;

		case R.id.done_remove_btn:
			// The task is given the whole drawing view to build the final image from.
			GetRemoverImage getImage = new GetRemoverImage(activity,
					drawingView);
			getImage.execute();
			break;

		case R.id.reset_btn:
			resetAlert(activity);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The layout must be set before initValues looks up views, and initValues must precede
			// setParam and addLisner.
			setContentView(R.layout.activity_remover);
			activity = this;
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			LayoutUtils.setContext(this);
			initValues();
			setParam();
			addLisner();
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == brushSizeSeekBar) {
			// The bar runs 0..70, and this maps it onto sizes 15..70. Progress 35 gives 15 +
			// 35*55/70 = 42.5, and progress 70 gives 70.
			defaultBrushSize = minBrushSize + (progress)
					* (maxBrushSize - minBrushSize) / (float) maxBrushSize;

			Bitmap temp_bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.close_icon);
			centerBitmap = BITMAP_RESIZER(temp_bm, (int) defaultBrushSize,
					(int) defaultBrushSize);
			circleMoveShape.setImageBitmap(centerBitmap);

			drawingView.setStrokeValue((defaultBrushSize) / zoomValue);

		} else if (seekBar == magicSeekBar) {
			// Integer math truncates here. The bar's max is 100, so progress 20 gives 10 +
			// 20*90/100 = 28, and progress 100 gives 100.
			defaultTollerance = minTollrance + (progress)
					* (maxTollrance - minTollrance) / 100;

		} else if (seekBar == offsetSeekBar) {
			// Integer math on a 0..100 bar gives offsets 0..150: progress 40 gives 40*150/100 =
			// 60.
			defaultOffSet = minOffSet + (progress) * (maxOffSet - minOffSet)
					/ 100;

			drawingView.setOffSet(defaultOffSet / zoomValue, defaultOffSet);

			// Moves the marker up by the offset from the stored finger-based y, so it sits above
			// the touch point.
			float mY = circleImageViewPoint.y - defaultOffSet;

			circleMoveShape.setY(mY);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so buttons added by randomAnim fade in again each time.
		playAnim();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Each of these runnables runs one AnimationUtils call on its layout when posted or run.
	 */
	class FadeOutTextRunnable implements Runnable {
		public void run() {
			AnimationUtils.fadeOutAnimationHide(textLayout, 300);
		}

	}

	class SettingSlideRunnable implements Runnable {
		public void run() {
			AnimationUtils.slideAnimationBottomToPosition(settingLayout, 250);
		}

	}

	class MagicSlideRunnable implements Runnable {
		public void run() {

			AnimationUtils.slideAnimationBottomToPosition(magicLayout, 250);
		}

	}

	/**
	 * The three zoom callbacks do nothing, which is why zoomValue never changes.
	 */
	@Override
	public void onZoomEnded(float centerX, float centerY, float zoom) {

	}

	@Override
	public void onZoomStarted(float centerX, float centerY, float zoom) {

	}

	@Override
	public void onZooming(float centerX, float centerY, float zoom) {

	}

	/**
	 * The dialog is themed through a ContextThemeWrapper around the given activity.
	 */
	public void resetAlert(final Activity fa) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
				fa, android.R.style.Theme_DeviceDefault_Dialog_MinWidth));

		alertDialog.setTitle(R.string.reset_alert_title);
		alertDialog.setMessage(R.string.reset_alert_string);

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.setPositiveButton("Reset",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reset reloads the decoded original into the canvas, dropping every edit.
						drawingView.setCanvasImage(fa, mImage);
					}
				});

		alertDialog.show();
	}

	@Override
	public void undoMethod(Bitmap mBitmap) {
		undoImageView.setImageBitmap(mBitmap);
	}

}
