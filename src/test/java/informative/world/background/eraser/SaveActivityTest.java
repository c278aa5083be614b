/*
 * Drives the composition screen, where the cut-out sits over a background that can be chosen,
 * coloured or filtered, then saved and shared. openWithACutOut runs before each test: it routes
 * AsyncTasks to a paused executor, marks external storage mounted, registers StartActivityTest's
 * MediaStoreProvider for MediaStore's authority, writes a 200 by 300 cut-out (blue left half,
 * transparent right) into the temp folder and builds the activity from its path. runTasks finishes
 * queued background work and delivers its results. Tests read the composition through mainlayout's
 * background and the tempimg image view; the last test calls BitmapUtils directly.
 */
package informative.world.background.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevio.ColorPicker;
import com.utils.ApplicationConstantValues;
import com.utils.BitmapUtils;
import com.utils.Constants;
import com.utils.LayoutUtils;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
	static final int BLUE = 0xFF2050A0, RED = 0xFFC03020;
	PausedExecutorService executor = new PausedExecutorService();
	/**
	 * Kept so the save test can drive pause, stop and destroy after the activity finishes.
	 */
	ActivityController<SaveActivity> controller;
	SaveActivity activity;
	/**
	 * Path of the cut-out, reused by tests that build a second activity or inspect its folder.
	 */
	String cutOut;

	@Before
	public void openWithACutOut() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gallery picks resolve through this provider; pickBackground sets its static PATH first.
		Robolectric.setupContentProvider(StartActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
		Bitmap cut = Pictures.halves(200, 300, BLUE, Color.TRANSPARENT);
		// The save test expects this folder to hold no files after the activity is destroyed.
		cutOut = Pictures.write(new File(SaveImage.getDirectoryPath(RuntimeEnvironment.getApplication(),
				StaticUtils.appTempFolder), "crop_image1.cpng"), cut, Bitmap.CompressFormat.PNG);
		controller = Robolectric.buildActivity(SaveActivity.class,
				new Intent().putExtra(Constants.crop_image, cutOut));
		activity = controller.setup().get();
		// Start-up background work has to finish before tests read the composition.
		runTasks();
	}

	private void runTasks() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap background() {
		// An image background is a BitmapDrawable; a picked colour is a ColorDrawable instead.
		return ((BitmapDrawable) activity.findViewById(R.id.mainlayout).getBackground()).getBitmap();
	}

	private Bitmap resource(int id) {
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	/** A touch of one or two fingers, in window coordinates, through the whole window. */
	private void fingers(int action, float... xy) {
		// xy holds x,y pairs: one pair makes a one-finger event, two pairs a two-finger event with
		// pointer ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Sent to the activity, so window coordinates pass down the whole view tree; after coords
		// come metaState and buttonState 0, x and y precision 1, and device id, edge flags, source
		// and flags 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void cutOutShowsOverBg1AndIsDraggedAndPinched() {
		ImageView cut = (ImageView) activity.findViewById(R.id.tempimg);
		Bitmap shown = ((BitmapDrawable) cut.getDrawable()).getBitmap();
		// a portrait cut-out fills the height above the controls' quarter, in proportion
		int h = LayoutUtils.getWindowHeight(), area = h - h / 4;
		assertEquals(area, shown.getHeight());
		assertEquals(200 * area / 300, shown.getWidth());
		assertEquals(BLUE, shown.getPixel(10, 10));
		// In that example the right half starts at x 117, so x 190 lies in the transparent part.
		assertEquals(0, Pictures.alpha(shown, 190, 10));
		assertTrue(background().sameAs(resource(R.drawable.bg1)));

		int[] at = new int[2];
		cut.getLocationInWindow(at);
		// Centre of the cut-out view in window coordinates, the frame fingers() works in.
		float x = at[0] + cut.getWidth() / 2f, y = at[1] + cut.getHeight() / 2f;
		fingers(MotionEvent.ACTION_DOWN, x, y);
		fingers(MotionEvent.ACTION_MOVE, x + 30, y + 40);
		fingers(MotionEvent.ACTION_UP, x + 30, y + 40);
		// A one-finger drag by (30, 40) moves the view by exactly that translation.
		assertEquals(30f, cut.getTranslationX(), 0.01f);
		assertEquals(40f, cut.getTranslationY(), 0.01f);

		x += 30;
		y += 40;
		fingers(MotionEvent.ACTION_DOWN, x - 40, y);
		// The second finger's index, 1, is shifted into the action bits of POINTER_DOWN.
		fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				x - 40, y, x + 40, y);
		fingers(MotionEvent.ACTION_MOVE, x - 60, y, x + 60, y);
		// The fingers go from 80 apart to 120 to 160, and the scale is 160 / 80 = 2; the midpoint
		// never moves, so translation stays 30.
		fingers(MotionEvent.ACTION_MOVE, x - 80, y, x + 80, y);
		assertEquals(2f, cut.getScaleX(), 0.01f);
		assertEquals(2f, cut.getScaleY(), 0.01f);
		assertEquals(30f, cut.getTranslationX(), 0.01f);
	}

	@Test
	public void withoutAPathItToasts() {
		Robolectric.buildActivity(SaveActivity.class).setup();
		// activity is the one from openWithACutOut, used here only for getString.
		assertEquals(activity.getString(R.string.image_not_load), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backgroundGalleryOffersElevenChoices() {
		activity.findViewById(R.id.bg_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_layout).getVisibility());
		// The gallery's first child holds the eleven thumbnails; index 4 shows bg4 and index 0 a
		// transparent background.
		ViewGroup thumbs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bg_gallery)).getChildAt(0);
		assertEquals(11, thumbs.getChildCount());

		thumbs.getChildAt(4).performClick();
		assertTrue(background().sameAs(resource(R.drawable.bg4)));
		thumbs.getChildAt(0).performClick();
		Bitmap clear = background();
		// The centre pixel of the cleared background has alpha 0.
		assertEquals(0, Pictures.alpha(clear, clear.getWidth() / 2, clear.getHeight() / 2));
	}

	@Test
	public void effectTilesArriveWhileTheirPanelIsOpen() {
		SaveActivity opened = Robolectric.buildActivity(SaveActivity.class,
				new Intent().putExtra(Constants.crop_image, cutOut)).setup().get();
		opened.findViewById(R.id.bgeffects_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
		assertEquals(16, ((ViewGroup) opened.findViewById(R.id.linearfilters)).getChildCount());
	}

	/** The gallery's pick of a picture, red left half and blue right half, wider than high. */
	private Bitmap pickBackground(String name, String orientation) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		// A 160 by 80 JPEG, red left half, blue right half.
		String path = Pictures.write(file, Pictures.halves(160, 80, RED, BLUE), Bitmap.CompressFormat.JPEG);
		// null writes no orientation tag at all.
		if (orientation != null) {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		}
		// The provider answers queries on the picked uri with this path.
		StartActivityTest.MediaStoreProvider.PATH = path;
		activity.findViewById(R.id.gallery_btn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the gallery's answer as if the pick activity returned it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		return background();
	}

	/** The background after a click on the Invert tile. */
	private Bitmap inverted() {
		// Tile 8 is Invert in effects_names; its first child is the clickable image.
		ViewGroup invert = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.linearfilters)).getChildAt(8);
		invert.getChildAt(0).performClick();
		runTasks();
		return background();
	}

	@Test
	public void aPictureFromTheGalleryIsTurnedByItsExifOrientationAndTakesTheEffects() throws Exception {
		// EXIF orientation 6 turns the picture a quarter clockwise, so the left red half ends up
		// on top; 8 turns it anticlockwise, putting blue on top.
		Bitmap turned = pickBackground("six.jpg", "6");
		assertTrue(turned.getHeight() > turned.getWidth());
		assertTrue(Pictures.near(RED, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4)));
		turned = pickBackground("eight.jpg", "8");
		assertTrue(turned.getHeight() > turned.getWidth());
		assertTrue(Pictures.near(BLUE, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4)));
		turned = inverted();
		// Inversion flips the 24 colour bits and keeps alpha, hence BLUE ^ 0xFFFFFF.
		assertTrue(Pictures.near(BLUE ^ 0xFFFFFF, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4)));
	}

	/** ExifInterface as Android before 7.0 has it: a picture with no orientation tag reads null. */
	@Implements(ExifInterface.class)
	public static class ShadowUntaggedExifInterface {
		@Implementation
		protected String getAttribute(String tag) {
			// Every tag, orientation included, reads as null.
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowUntaggedExifInterface.class)
	public void aPictureWithNoOrientationTagIsUsedUnturned() throws Exception {
		Bitmap shown = pickBackground("untagged.jpg", null);
		// With no tag the picture stays landscape, red on the left.
		assertTrue(shown.getWidth() > shown.getHeight());
		assertTrue(Pictures.near(RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
	}

	@Test
	public void aPickWithNoFilePathIsReadThroughItsUriAndEffectsWorkOnIt() throws Exception {
		Uri uri = Uri.parse("content://media/external/images/media/2");
		String path = Pictures.write(new File(activity.getCacheDir(), "cloud.jpg"),
				Pictures.halves(160, 80, RED, BLUE), Bitmap.CompressFormat.JPEG);
		// With no path from the provider the screen has to read the uri as a stream, which the
		// shadow content resolver serves from the file.
		StartActivityTest.MediaStoreProvider.PATH = null;
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(path));
		activity.findViewById(R.id.gallery_btn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Bitmap shown = background();
		assertTrue(Pictures.near(RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
		shown = inverted();
		assertTrue(Pictures.near(RED ^ 0xFFFFFF, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
	}

	@Test
	public void colourPickerSetsTheTouchedColourAndCancelLeavesIt() {
		activity.findViewById(R.id.color_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// android.R.id.custom holds the dialog's own view; the picker is the first child of its
		// first child.
		ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
		ColorPicker picker = (ColorPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
		assertTrue(picker.getWidth() > 0);
		// A touch a third of the way across the top row; the positive button then applies what the
		// picker holds, which the test expects to be Color.GREEN.
		Pictures.touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View composition = activity.findViewById(R.id.mainlayout);
		assertEquals(Color.GREEN, ((ColorDrawable) composition.getBackground()).getColor());

		activity.findViewById(R.id.color_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel closes the dialog and the background keeps the green.
		assertFalse(dialog.isShowing());
		assertEquals(Color.GREEN, ((ColorDrawable) composition.getBackground()).getColor());
	}

	/**
	 * Compares all four 8-bit channels, alpha included, within 2, and names the effect and actual
	 * hex on failure.
	 */
	private static void assertColor(String effect, int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(effect + " " + Integer.toHexString(actual), (expected >>> shift) & 0xff,
					(actual >>> shift) & 0xff, 2);
	}

	@Test
	public void eachEffectTileChangesTheBackgroundAsItsNameSays() {
		activity.findViewById(R.id.bgeffects_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_filter).getVisibility());
		ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.linearfilters);
		assertEquals(16, tiles.getChildCount());
		Bitmap bg1 = resource(R.drawable.bg1);
		// A corner of bg1's plain indigo, and an indigo pixel beside the edge of its amber disc.
		int c = bg1.getPixel(0, 0), edge = bg1.getPixel(8, 39);
		int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
		// Every check compares with bg1's own pixel, so each tile works on the original
		// background, not on the last tile's output.
		for (int i = 0; i < 16; i++) {
			ViewGroup tile = (ViewGroup) tiles.getChildAt(i);
			String name = ApplicationConstantValues.effects_names[i];
			assertEquals(name, ((TextView) tile.getChildAt(1)).getText().toString());
			tile.getChildAt(0).performClick();
			runTasks();
			int p = background().getPixel(0, 0), e = background().getPixel(8, 39);
			int pr = Color.red(p), pg = Color.green(p), pb = Color.blue(p);
			switch (name) {
			case "Original": assertColor(name, c, p); break;
			case "Sepia": assertTrue(name, pr > pg && pg > pb); break;
			// The blue-over-red gap must fall below half of bg1's.
			case "Saturate": assertTrue(name, pb - pr < (b - r) / 2); break;
			case "Contrast": assertTrue(name, pr < r - 10 && pb > b + 10); break;
			// Sharpen and Blur keep the plain corner but push the pixel beside the disc's edge
			// more than 20 away in red, darker or lighter.
			case "Sharpen": assertColor(name, c, p); assertTrue(name, Color.red(e) < Color.red(edge) - 20); break;
			case "Blur": assertColor(name, c, p); assertTrue(name, Color.red(e) > Color.red(edge) + 20); break;
			case "Gama": assertTrue(name, pr > r + 20 && pg > g + 20 && pb > b); break;
			case "Posterize":
				for (int v : new int[] { pr, pg, pb })
					assertEquals(name, Math.round(v * 7 / 255f) * 255 / 7f, v, 1);
				break;
			case "Invert": assertColor(name, Color.rgb(255 - r, 255 - g, 255 - b), p); break;
			// Only alpha is checked here, near 230.
			case "Alpha": assertEquals(name, 230, Color.alpha(p), 2); break;
			case "Brighten": assertColor(name, Color.rgb(r + 30, g + 30, b + 30), p); break;
			// Red times 1.5 by integer division, green and blue unchanged.
			case "BoostRed": assertColor(name, Color.rgb(r * 3 / 2, g, b), p); break;
			case "Adjust": assertColor(name, Color.BLUE, p); break;
			case "Slumber": assertColor(name, Color.rgb(r, g, b - 30), p); break;
			case "Perpeta": assertColor(name, Color.rgb(r + 28, g + 22, b - 16), p); break;
			case "Greenish": assertColor(name, Color.rgb(r - 14, g + 24, b - 15), p); break;
			// A name missing from this switch fails the test, so a new effect needs a case.
			default: throw new AssertionError(name);
			}
		}
	}

	@Test
	public void saveDialogCancelStaysAndNoGoesToTheStart() {
		activity.findViewById(R.id.done_save_btn).performClick();
		// localDialog is static, so the test reaches it through the class.
		assertTrue(SaveActivity.localDialog.isShowing());
		SaveActivity.localDialog.findViewById(R.id.btcancel).performClick();
		assertFalse(SaveActivity.localDialog.isShowing());
		// Cancel closes the dialog and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onBackPressed();
		// Back opens the same dialog; no goes to StartActivity and finishes.
		SaveActivity.localDialog.findViewById(R.id.btno).performClick();
		assertEquals(StartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void yesSavesTheCompositionWhichDoneImageShowsAndShares() {
		activity.onBackPressed();
		SaveActivity.localDialog.findViewById(R.id.btyes).performClick();
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(DoneImage.class.getName(), done.getComponent().getClassName());
		// DoneImage gets the saved file's path under the "path" extra.
		String path = done.getStringExtra("path");
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.folder_name)), new File(path).getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(path);
		View composition = activity.findViewById(R.id.mainlayout);
		View cut = activity.findViewById(R.id.tempimg);
		assertEquals(composition.getWidth(), saved.getWidth());
		// Ten pixels inside the cut-out's top-left show its blue; (2,2) shows bg1's corner colour.
		assertTrue(Pictures.near(BLUE, saved.getPixel(cut.getLeft() + 10, cut.getTop() + 10)));
		assertTrue(Pictures.near(resource(R.drawable.bg1).getPixel(0, 0), saved.getPixel(2, 2)));
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		// After destroy the cut-out's temp folder holds no files.
		assertEquals(0, new File(cutOut).getParentFile().listFiles().length);

		// The same intent starts DoneImage, which must show exactly the saved bitmap.
		DoneImage doneImage = Robolectric.buildActivity(DoneImage.class, done).setup().get();
		ImageView shown = (ImageView) doneImage.findViewById(R.id.done_image);
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(saved));
		doneImage.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(doneImage).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("file:///" + path, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void picturesAreDecodedAtThePowerOfTwoThatKeepsTheAskedSize() throws Exception {
		String path = Pictures.write(new File(activity.getCacheDir(), "large.png"),
				Pictures.halves(1300, 1250, RED, BLUE), Bitmap.CompressFormat.PNG);
		// 1300 by 1250 halves to 650 by 625, still at least 600 by 600; one more halving, 325,
		// would be too small.
		assertEquals(650, BitmapUtils.decodeSampledBitmapFromFile(path, 600, 600).getWidth());
		// For 300 by 300 the halving goes on to 325 by 312; 162 would fall below 300.
		assertEquals(325, BitmapUtils.decodeSampledBitmapFromFile(path, 300, 300).getWidth());
		// One halving would give 650, under the asked 700 width, so the picture decodes at full
		// size.
		assertEquals(1300, BitmapUtils.decodeSampledBitmapFromFile(path, 700, 600).getWidth());
		// A missing file decodes to null.
		assertNull(BitmapUtils.decodeSampledBitmapFromFile(cutOut + ".missing", 600, 600));
	}
}
