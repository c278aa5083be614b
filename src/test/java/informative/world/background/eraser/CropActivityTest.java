/*
 * Drives the crop screen under Robolectric with a picture it writes itself, then checks what the
 * screen shows, saves and starts. Each test builds its own activity through open(), which hands
 * over a file path under Constants.image; picture() writes a 400 by 600 plain blue JPEG for it. A
 * traced outline goes in through Pictures.stroke as one down, some moves and an up, and the second
 * child of the crop_buttons group is clicked to finish. Toasts come from ShadowToast, and started
 * activities from the activity's shadow.
 */
package informative.world.background.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.utils.Constants;
import com.utils.StaticUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
	/**
	 * Opaque blue fill; the picture passes through JPEG, so tests compare against it with
	 * Pictures.near, not equality.
	 */
	static final int BLUE = 0xFF2050A0;

	private CropActivity1 open(String path) {
		// setup() runs create, start and resume, so views are laid out and findable when this
		// returns.
		return Robolectric.buildActivity(CropActivity1.class,
				new Intent().putExtra(Constants.image, path)).setup().get();
	}

	private String picture() throws Exception {
		// Each call rewrites the same cache file, photo.jpg, and returns its path.
		Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(BLUE);
		return Pictures.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"),
				bitmap, Bitmap.CompressFormat.JPEG);
	}

	@Test
	public void tracedOutlineThenDoneSavesTheCutOutAndOpensTheEraser() throws Exception {
		CropActivity1 activity = open(picture());
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_foto_image))
				.getDrawable()).getBitmap();
		// (200, 300) is the centre of the 400 by 600 fill, so the shown bitmap must be about blue
		// there.
		assertTrue(Pictures.near(BLUE, shown.getPixel(200, 300)));

		View tracer = activity.findViewById(R.id.eraseImageClass);
		// The stroke visits the corners of the square (100,100) to (200,200) in tracer coordinates
		// and lifts at (100,200).
		Pictures.stroke(tracer, 100, 100, 200, 100, 200, 200, 100, 200);
		// the frame drawn as the finger lifts already shows the cut-out alone
		Bitmap traced = Bitmap.createBitmap(tracer.getWidth(), tracer.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the view into a bitmap of its own size captures the frame left after the up
		// event.
		tracer.draw(new Canvas(traced));
		// (150,150) is inside the traced square; (50,150) lies left of it and must have alpha 0.
		assertTrue(Pictures.near(BLUE, traced.getPixel(150, 150)));
		assertEquals(0, Pictures.alpha(traced, 50, 150));
		((ViewGroup) activity.findViewById(R.id.crop_buttons)).getChildAt(1).performClick();

		// getNextStartedActivity returns the intent the done click started.
		Intent eraser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Eraser_Activity.class.getName(), eraser.getComponent().getClassName());
		// Decoding the file named under Constants.crop_image checks the saved cut-out itself, not
		// the screen.
		Bitmap cut = BitmapFactory.decodeFile(eraser.getStringExtra(Constants.crop_image));
		assertTrue(Pictures.near(BLUE, cut.getPixel(150, 150)));
		assertEquals(0, Pictures.alpha(cut, 50, 150));
		// (150,250) lies below the square, so it is cut away as well.
		assertEquals(0, Pictures.alpha(cut, 150, 250));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCutOutThatCannotBeWrittenToastsAndStays() throws Exception {
		CropActivity1 activity = open(picture());
		// a file stands where the hand-over folder should be
		new File(Environment.getExternalStorageDirectory(), StaticUtils.appTempFolder).createNewFile();
		((ViewGroup) activity.findViewById(R.id.crop_buttons)).getChildAt(1).performClick();
		// Nothing was started, so the hand-over did not happen; the toast and the unfinished
		// activity confirm the screen stays.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.image_not_save), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutAPathItToastsAndCloses() {
		// No image extra at all.
		CropActivity1 activity = Robolectric.buildActivity(CropActivity1.class).setup().get();
		assertEquals(activity.getString(R.string.bank_image_text), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeHidesTheHintAndBackGoesToTheStart() throws Exception {
		CropActivity1 activity = open(picture());
		activity.findViewById(R.id.close).performClick();
		// Only the hint is hidden; the activity stays open until back is pressed.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.relativetop).getVisibility());

		activity.onBackPressed();
		assertEquals(StartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back starts StartActivity and finishes this screen in the same step.
		assertTrue(activity.isFinishing());
	}
}
