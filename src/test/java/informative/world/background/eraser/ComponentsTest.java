/*
 * Robolectric tests of the crop, erase, fill, storage, texture and button-gallery components,
 * driven through their public methods and simulated touches. Before each test, host swaps the
 * AsyncTask executor for a paused one. Background work such as GetCropImage and the auto-erase tap
 * therefore runs only when runTasks drains the executor and idles the main looper. Pictures
 * supplies the test pictures, strokes, taps and file writes, and BLUE and RED are the two opaque
 * colours that pixel assertions compare against.
 */
package informative.world.background.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.freehand.crop.SomeView;
import com.gl.utils.Texture;
import com.norbezo.HorizontalGallery;
import com.norbezo.OnCustomListener;
import com.prirara.utils.TouchFillLisner;
import com.utils.BtnAdapter;
import com.utils.Constants;
import com.utils.DrawingCutView;
import com.utils.DrawingMyView;
import com.utils.DrawingView;
import com.utils.LayoutUtils;
import com.utils.SaveImage;
import com.zenrilix.tasks.GetCropImage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	static final int BLUE = 0xFF2050A0, RED = 0xFFC03020;
	PausedExecutorService executor = new PausedExecutorService();
	Activity activity;

	@Before
	public void host() {
		// Installed before the activity is built, so every AsyncTask started during the test waits
		// for runTasks.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void runTasks() {
		// runAll does the background halves of the tasks, and idling the main looper then delivers
		// their results, such as a started activity.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap cropWith(SomeView outline, Bitmap picture) {
		// The task saves the cut-out and starts Eraser_Activity, and the saved file is read back
		// through the intent's crop_image extra.
		new GetCropImage(activity, outline, picture).execute();
		runTasks();
		Intent eraser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Eraser_Activity.class.getName(), eraser.getComponent().getClassName());
		return BitmapFactory.decodeFile(eraser.getStringExtra(Constants.crop_image));
	}

	@Test
	public void getCropImageSavesTheOutlinedAreaOrTheWholePicture() {
		Bitmap picture = Pictures.halves(200, 200, BLUE, RED);
		SomeView outline = new SomeView(activity);
		// With no points recorded, the whole picture comes back unchanged.
		Bitmap whole = cropWith(outline, picture);
		assertTrue(whole.sameAs(picture));

		// Four corner positions record five points, because SomeView adds a point on every touch
		// event, whatever its action.
		Pictures.stroke(outline, 50, 50, 150, 50, 150, 150, 50, 150);
		assertEquals(5, outline.getPointListSize());
		Bitmap cut = cropWith(outline, picture);
		// Inside the square, x 60 lies in the blue half and x 140 in the red half; (20, 100) and
		// (100, 180) lie outside and come back transparent.
		assertEquals(BLUE, cut.getPixel(60, 100));
		assertEquals(RED, cut.getPixel(140, 100));
		assertEquals(0, Pictures.alpha(cut, 20, 100));
		assertEquals(0, Pictures.alpha(cut, 100, 180));
	}

	private Bitmap drawn(View view) {
		Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// layout gives the view its 400 x 400 bounds before draw, so drawing that depends on size
		// has them.
		view.layout(0, 0, 400, 400);
		view.draw(new Canvas(screen));
		return screen;
	}

	@Test
	public void drawingCutViewStrokeClearsAndUndoRedoTakeItAwayAndBack() {
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(BLUE);
		DrawingCutView view = new DrawingCutView(activity, picture, 400, 400);
		// the stroke lands 140 px above the finger
		Pictures.stroke(view, 100, 300, 200, 300, 300, 300);
		// The finger at y 300 erases near y 160 (300 - 140), while y 250 stays blue.
		assertEquals(0, Pictures.alpha(drawn(view), 200, 160));
		assertEquals(BLUE, drawn(view).getPixel(200, 250));
		view.doUndo();
		// Undo brings back the erased band, and redo takes it away again.
		assertEquals(BLUE, drawn(view).getPixel(200, 160));
		view.doRedo();
		assertEquals(0, Pictures.alpha(drawn(view), 200, 160));
		view.setTouch(false);
		// With touch off, a stroke along y 390, which would land near y 250, leaves the picture as
		// it was.
		Pictures.stroke(view, 100, 390, 300, 390);
		assertEquals(BLUE, drawn(view).getPixel(200, 250));
	}

	@Test
	public void drawingCutViewAutoModeClearsTheTappedIntensityBand() {
		// blue channel 250 and 245 share the band of intensity 0..15; 200 lies in 48..63
		Bitmap picture = Pictures.halves(300, 300, Color.rgb(250, 250, 250), Color.rgb(200, 200, 200));
		for (int i = 0; i < 20; i++) {
			// The 245 strip at x 200 sits inside the 200 half, cut off from the tapped half, yet
			// it still clears: a tap removes the whole intensity band, not only the area joined to
			// it.
			picture.setPixel(200, i, Color.rgb(245, 245, 245));
			picture.setPixel(i, 290, Color.rgb(100, 100, 100)); // intensity 155
		}
		DrawingCutView view = new DrawingCutView(activity, picture, 300, 300);
		view.automode(true);
		Pictures.touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		runTasks();
		Bitmap erased = drawn(view);
		assertEquals(0, Pictures.alpha(erased, 10, 200));
		assertEquals(0, Pictures.alpha(erased, 200, 10));
		assertEquals(Color.rgb(200, 200, 200), erased.getPixel(250, 100));

		Pictures.touch(view, MotionEvent.ACTION_DOWN, 250, 100);
		runTasks();
		assertEquals(0, Pictures.alpha(drawn(view), 250, 100));
		// getUndo steps back one tap at a time, latest first, and getRedo replays the taps in
		// their original order.
		view.getUndo();
		assertEquals(0, Pictures.alpha(drawn(view), 10, 200));
		assertEquals(Color.rgb(200, 200, 200), drawn(view).getPixel(250, 100));
		view.getUndo();
		assertEquals(Color.rgb(250, 250, 250), drawn(view).getPixel(10, 200));
		view.getRedo();
		assertEquals(0, Pictures.alpha(drawn(view), 10, 200));
		assertEquals(Color.rgb(200, 200, 200), drawn(view).getPixel(250, 100));
		view.getRedo();
		assertEquals(0, Pictures.alpha(drawn(view), 250, 100));
		// A third tap on the dark strip clears its own band, so erasing still works after the undo
		// and redo steps.
		Pictures.touch(view, MotionEvent.ACTION_DOWN, 10, 290);
		runTasks();
		assertEquals(0, Pictures.alpha(drawn(view), 10, 290));
	}

	@Test
	public void transparentBitmapClearsTheColourInwardFromEachRowsEdges() {
		int c = RED, x = BLUE;
		// In RED RED BLUE RED BLUE RED, clearing from each edge stops at the first other colour,
		// so the RED at index 3, between the two BLUEs, keeps full alpha.
		int[] row = { c, c, x, c, x, c };
		Bitmap bitmap = Bitmap.createBitmap(row, 6, 1, Bitmap.Config.ARGB_8888);
		Bitmap result = DrawingCutView.createTransparentBitmapFromBitmap(bitmap, c);
		int[] alphas = { 0, 0, 0xFF, 0xFF, 0xFF, 0 };
		for (int i = 0; i < 6; i++)
			assertEquals(alphas[i], Pictures.alpha(result, i, 0));
	}

	/** The three drawing views offer the same job with the same members. */
	private interface Drawing {
		void stroke();

		Bitmap bitmap();

		void undo();

		/** A tap with drawing off, in fill mode, told to the listener given. */
		void fillTap(TouchFillLisner listener);
	}

	private void eraseUndoAndFill(Drawing drawing, TouchFillLisner fill, int[] touched) {
		drawing.stroke();
		// A stroke along y 50 from x 20 to 100 at width 20 clears (60, 50) but not (60, 150).
		assertEquals(0, Pictures.alpha(drawing.bitmap(), 60, 50));
		assertEquals(BLUE, drawing.bitmap().getPixel(60, 150));
		drawing.undo();
		assertEquals(BLUE, drawing.bitmap().getPixel(60, 50));
		// The second undo has nothing left to undo and shows the no_more_undo toast.
		drawing.undo();
		assertEquals(activity.getString(R.string.no_more_undo), ShadowToast.getTextOfLatestToast());
		// A tap with a null listener does not throw, and only the tap with fill records 70 and 80.
		drawing.fillTap(null);
		drawing.fillTap(fill);
		assertEquals(70, touched[0]);
		assertEquals(80, touched[1]);
	}

	@Test
	public void drawingViewsEraseUndoAndTellFillTapsToTheirListener() {
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(BLUE);
		final int[] touched = new int[2];
		final TouchFillLisner fill = new TouchFillLisner() {
			@Override
			public void getTouchPoint(int x, int y) {
				touched[0] = x;
				touched[1] = y;
			}
		};

		final DrawingMyView my = new DrawingMyView(activity);
		my.setCanvasImage(activity, picture);
		my.setStrokeValue(20);
		my.eraser();
		eraseUndoAndFill(new Drawing() {
			public void stroke() { Pictures.stroke(my, 20, 50, 100, 50); }
			public Bitmap bitmap() { return my.getBitmap(); }
			public void undo() { my.undoDrawing(activity, null); }
			public void fillTap(TouchFillLisner listener) { my.setEnableDrawing(false); my.setFilled(true); my.setTouchFillLisner(listener); Pictures.touch(my, MotionEvent.ACTION_DOWN, 70, 80); }
		}, fill, touched);

		final CustomImageDrawView custom = new CustomImageDrawView(activity);
		custom.setCanvasImage(activity, picture);
		custom.setStrokeValue(20);
		custom.eraser();
		// Drawing is switched on explicitly for this view and the next; DrawingMyView erases
		// without that call.
		custom.setEnableDrawing(true);
		// Resetting touched makes sure that 70 and 80 come from this view's tap and not from the
		// previous view's.
		touched[0] = touched[1] = 0;
		eraseUndoAndFill(new Drawing() {
			public void stroke() { Pictures.stroke(custom, 20, 50, 100, 50); }
			public Bitmap bitmap() { return custom.getBitmap(); }
			public void undo() { custom.undoDrawing(activity, null); }
			public void fillTap(TouchFillLisner listener) { custom.setEnableDrawing(false); custom.setFilled(true); custom.setTouchFillLisner(listener); Pictures.touch(custom, MotionEvent.ACTION_DOWN, 70, 80); }
		}, fill, touched);

		final DrawingView view = new DrawingView(activity);
		view.setCanvasImage(activity, picture);
		view.setStrokeValue(20);
		view.eraser();
		view.setEnableDrawing(true);
		touched[0] = touched[1] = 0;
		eraseUndoAndFill(new Drawing() {
			public void stroke() { Pictures.stroke(view, 20, 50, 100, 50); }
			public Bitmap bitmap() { return view.getBitmap(); }
			public void undo() { view.undoDrawing(activity, null); }
			public void fillTap(TouchFillLisner listener) { view.setEnableDrawing(false); view.setFilled(true); view.setTouchFillLisner(listener); Pictures.touch(view, MotionEvent.ACTION_DOWN, 70, 80); }
		}, fill, touched);
	}

	@Test
	public void deleteDirectoryRemovesTheNamedFolderWithAllItHolds() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// kept.png sits beside the folder and shows that only "old" and the files nested in it are
		// removed.
		String kept = Pictures.write(new File(root, "kept.png"), dot, Bitmap.CompressFormat.PNG);
		Pictures.write(new File(root, "old/a.png"), dot, Bitmap.CompressFormat.PNG);
		Pictures.write(new File(root, "old/inner/b.png"), dot, Bitmap.CompressFormat.PNG);
		// The folder name is taken under the external storage root, the same root the files were
		// written to.
		SaveImage.deleteDirectory(activity, "old");
		assertFalse(new File(root, "old").exists());
		assertTrue(new File(kept).exists());
	}

	@Test
	public void texturesGetANameAndTheirSize() {
		Texture fromBitmap = new Texture(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), true);
		Texture fromResource = new Texture(activity, R.drawable.center, true);
		// With no pixel source, the texture still has its size and a handle of its own.
		Texture empty = new Texture(16, 8, null);
		assertEquals(64, fromBitmap.getWidth());
		assertEquals(32, fromBitmap.getHeight());
		assertEquals(100, fromResource.getWidth());
		assertEquals(8, empty.getHeight());
		assertTrue(fromBitmap.getTextureHandle() > 0);
		assertNotEquals(fromBitmap.getTextureHandle(), fromResource.getTextureHandle());
		assertNotEquals(fromResource.getTextureHandle(), empty.getTextureHandle());
		fromBitmap.bind();
		empty.bind(2);
		fromBitmap.dispose();
	}

	@Test
	public void btnAdapterGivesAThirdWideButtonPerDrawableAndReportsClicks() {
		// BtnAdapter sizes its buttons from LayoutUtils, so the activity must be set first.
		LayoutUtils.setContext(activity);
		HorizontalGallery gallery = new HorizontalGallery(activity);
		int[] icons = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4 };
		gallery.setAdapter(new BtnAdapter(activity, icons, icons.length));
		final int[] clicked = { -1 };
		gallery.setCustomClickListner(new OnCustomListener() {
			@Override
			public void onItemClick(View parent, View view, int position) {
				clicked[0] = position;
			}
		});
		// The gallery's first child holds one button view for each icon, in order.
		ViewGroup buttons = (ViewGroup) gallery.getChildAt(0);
		assertEquals(4, buttons.getChildCount());
		int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		View third = buttons.getChildAt(2).findViewById(R.id.mLayout);
		// Each button is a third of the window's width, using integer division.
		assertEquals(windowWidth / 3, third.getLayoutParams().width);
		Bitmap icon = ((BitmapDrawable) third.findViewById(R.id.btn_icon).getBackground()).getBitmap();
		assertTrue(icon.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg3)));
		// Clicking the third button reports position 2, since positions count from 0.
		buttons.getChildAt(2).performClick();
		assertEquals(2, clicked[0]);
	}
}
