/*
 * Drives the eraser screen under Robolectric on a 300 by 360 cut-out: blue left half, red right
 * half, and a 20 by 20 blue island at x 250..269, y 20..39 inside the red. A PausedExecutorService
 * takes every AsyncTask, so the magic fill and the save run only when runTasks() is called; it
 * then idles the main looper so results posted back are delivered. Touches reach the DrawingView
 * through Pictures.stroke, and results are read from its bitmap pixel by pixel. The last test
 * checks FloodFill alone, with no activity.
 */
package informative.world.background.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.prirara.utils.FloodFill;
import com.utils.Constants;
import com.utils.DrawingView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
	/**
	 * Opaque colours saved as PNG come back exact, so pixels are compared with assertEquals.
	 */
	static final int BLUE = 0xFF2050A0, RED = 0xFFC03020;
	/**
	 * JUnit makes a new instance for each test, so queued tasks never carry over between tests.
	 */
	PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void holdBackgroundTasks() {
		// Must run before an activity is built, or tasks started during setup would go to the real
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private void runTasks() {
		executor.runAll();
		// runAll runs the background work; idling the main looper then delivers what each task
		// posts back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cut-out: blue left half, red right half, and a blue island in the red. */
	private Eraser_Activity open() throws Exception {
		// halves paints x 0..149 blue and x 150..299 red.
		Bitmap cut = Pictures.halves(300, 360, BLUE, RED);
		for (int y = 20; y < 40; y++)
			for (int x = 250; x < 270; x++)
				cut.setPixel(x, y, BLUE);
		String path = Pictures.write(new File(RuntimeEnvironment.getApplication().getCacheDir(),
				"cut.png"), cut, Bitmap.CompressFormat.PNG);
		return Robolectric.buildActivity(Eraser_Activity.class,
				new Intent().putExtra(Constants.crop_image, path)).setup().get();
	}

	private DrawingView drawing(Eraser_Activity activity) {
		return (DrawingView) activity.findViewById(R.id.drawing_view);
	}

	@Test
	public void eraserClearsRepairBringsBackAndTheBarsSetWidthAndOffset() throws Exception {
		Eraser_Activity activity = open();
		DrawingView view = drawing(activity);
		// The view takes the bitmap's width of 300 as its layout width.
		assertEquals(300, view.getLayoutParams().width);
		assertEquals(BLUE, view.getBitmap().getPixel(40, 100));

		Pictures.stroke(view, 40, 100, 120, 100);
		// The loop checks x = 40 and x = 120, the two ends; alpha 0 on the line and 0xFF at y 125
		// show the default brush reaches less than 25 pixels from it.
		for (int x = 40; x <= 120; x += 80) {
			assertEquals(0, Pictures.alpha(view.getBitmap(), x, 100));
			assertEquals(0xFF, Pictures.alpha(view.getBitmap(), x, 125));
		}
		// A point 100 below the stroke keeps its blue.
		assertEquals(BLUE, view.getBitmap().getPixel(40, 200));

		// history_btn switches to repair; retracing the line brings back the original blue at its
		// far end.
		activity.findViewById(R.id.history_btn).performClick();
		Pictures.stroke(view, 40, 100, 120, 100);
		assertEquals(BLUE, view.getBitmap().getPixel(120, 100));

		// Back to the eraser; size 70 widens the brush so a stroke at y 200 now clears y 225.
		activity.findViewById(R.id.eraser_btn).performClick();
		activity.findViewById(R.id.setting_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_bar_layout).getVisibility());
		((SeekBar) activity.findViewById(R.id.brush_size_seekbar)).setProgress(70);
		Pictures.stroke(view, 40, 200, 120, 200);
		assertEquals(0, Pictures.alpha(view.getBitmap(), 40, 225));

		((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(100);
		// With the offset bar at 100 the erasure lands above the finger: (220,180) is cleared
		// while the touched (220,330) keeps its red.
		Pictures.stroke(view, 220, 330, 280, 330);
		assertEquals(0, Pictures.alpha(view.getBitmap(), 220, 180));
		assertEquals(RED, view.getBitmap().getPixel(220, 330));
	}

	@Test
	public void magicClearsTheTouchedColoursConnectedRegion() throws Exception {
		Eraser_Activity activity = open();
		DrawingView view = drawing(activity);
		activity.findViewById(R.id.thresold_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.magic_layout).getVisibility());

		// A single point gives just a down and an up at (50,300), inside the blue half.
		Pictures.stroke(view, 50, 300);
		// The fill runs as a background task behind a progress dialog that stays open until
		// runTasks.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		runTasks();
		assertFalse(progress.isShowing());
		Bitmap filled = view.getBitmap();
		// (0,0) and (149,359) are opposite corners of the blue half, both reached from (50,300).
		assertEquals(0, Pictures.alpha(filled, 0, 0));
		assertEquals(0, Pictures.alpha(filled, 149, 359));
		assertEquals(RED, filled.getPixel(150, 100));
		// The red half stays, and the blue island is not joined to the left half, so it is not
		// filled.
		assertEquals(BLUE, filled.getPixel(260, 30));

		Pictures.stroke(view, 50, 300);
		runTasks();
		// Touching the now transparent point again leaves the same bitmap object in place and the
		// island intact.
		assertTrue(filled == view.getBitmap());
		assertEquals(BLUE, view.getBitmap().getPixel(260, 30));
	}

	@Test
	public void undoStepsBackThenToastsAndResetRestoresTheOriginal() throws Exception {
		Eraser_Activity activity = open();
		DrawingView view = drawing(activity);
		Pictures.stroke(view, 40, 100, 120, 100);
		activity.findViewById(R.id.undo_btn).performClick();
		assertEquals(BLUE, view.getBitmap().getPixel(40, 100));
		// One undo took back the only stroke, so a second has nothing left and toasts
		// no_more_undo.
		activity.findViewById(R.id.undo_btn).performClick();
		assertEquals(activity.getString(R.string.no_more_undo), ShadowToast.getTextOfLatestToast());

		Pictures.stroke(view, 200, 100, 280, 100);
		activity.findViewById(R.id.reset_btn).performClick();
		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.reset_alert_title),
				shadowOf(reset).getTitle().toString());
		reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work after the positive click finish; (200,100), erased by the second
		// stroke, is red again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RED, view.getBitmap().getPixel(200, 100));
	}

	@Test
	public void doneSavesTheErasedPictureAndOpensTheComposer() throws Exception {
		Eraser_Activity activity = open();
		Pictures.stroke(drawing(activity), 40, 100, 120, 100);
		activity.findViewById(R.id.done_remove_btn).performClick();
		// The save runs in the background; the intent exists only after runTasks.
		runTasks();

		Intent save = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
		Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra(Constants.crop_image));
		// The saved file keeps the erased alpha at (40,100) and the untouched red at (200,100).
		assertEquals(0, Pictures.alpha(saved, 40, 100));
		assertEquals(RED, saved.getPixel(200, 100));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAPathItToasts() {
		// The toast text is read through the application, since no activity is kept.
		Robolectric.buildActivity(Eraser_Activity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.image_not_load),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void floodFillKeepsToFourNeighboursWithinTheToleranceAndLeavesItsInputAlone() {
		// near differs from gray by 0x1E = 30 in each colour channel and far by 0x1F = 31.
		int gray = 0xFF808080, near = 0xFF9E9E9E, far = 0xFF9F9F9F;
		Bitmap picture = Bitmap.createBitmap(new int[] { gray, near, far, RED, RED, RED, gray, RED },
				4, 2, Bitmap.Config.ARGB_8888);
		// Fill from (0,0) over gray with 0 and 30 as the last arguments; the asserts show 30
		// matches, 31 does not.
		Bitmap filled = new FloodFill().floodFill_array(picture, new Point(0, 0), gray, 0, 30);
		assertEquals(0, filled.getPixel(0, 0));
		assertEquals(0, filled.getPixel(1, 0));
		// far stops the fill along row 0, and (2,1), though gray, touches only far and red by its
		// four neighbours, so it is not reached.
		assertEquals(far, filled.getPixel(2, 0));
		assertEquals(gray, filled.getPixel(2, 1));
		// The input still holds near, so the fill returned a new bitmap.
		assertEquals(near, picture.getPixel(1, 0));
	}
}
