/*
 * Runs EffectTask for each effect type on a flat 40×40 picture and checks the centre and corner
 * pixels it hands back. Black-and-white must give gray, original must leave the colour unchanged,
 * and an unknown type must match black-and-white. Old photo and sepia must give fixed channel
 * gaps, three filters must darken the corners, all six results must differ, and the input must
 * stay untouched. centreAndCorner runs one task to completion at a time through a paused executor
 * and the main looper, and a last test checks genColorTable on points along y = x.
 */
package informative.world.background.eraser.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EffectTaskTest {

	/** A caller of EffectTask, as the task's comments describe it. */
	public static class Caller extends Activity implements EffectTask.EffectListener {
		/**
		 * Overwritten by each run, so centreAndCorner reads only the latest result.
		 */
		Bitmap applied;

		@Override
		public void onEffectApplied(Bitmap bmp) {
			applied = bmp;
		}
	}

	private int[] centreAndCorner(Caller caller, int type, Bitmap picture) {
		// A paused executor keeps the background work pending until runAll, so the progress dialog
		// can be seen showing first.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		new EffectTask(caller, type, picture).execute();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		executor.runAll();
		// Idling the main looper runs the post-execute step, which must dismiss the dialog and
		// call onEffectApplied before the pixels are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		return new int[] { caller.applied.getPixel(20, 20), caller.applied.getPixel(0, 0) };
	}

	@Test
	public void eachEffectTypeDeliversItsOwnPicture() {
		Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 120, 60));

		int gray = centreAndCorner(caller, EffectTask.EffectType.EFFECT_TYPE_BLACK_WHITE, picture)[0];
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
		assertEquals(Color.rgb(200, 120, 60), centreAndCorner(caller, EffectTask.EffectType.EFFECT_TYPE_ORIGINAL, picture)[0]);
		// Type 999 matches no effect and must yield the same pixel as black-and-white.
		assertEquals(gray, centreAndCorner(caller, 999, picture)[0]);

		int old = centreAndCorner(caller, EffectTask.EffectType.EFFECT_TYPE_OLD_PHOTO, picture)[0];
		// The input's red-green gap is 80 and its green-blue gap is 60; old photo must give about
		// 20 and 40, within 2.
		assertEquals(20, Color.red(old) - Color.green(old), 2);
		assertEquals(40, Color.green(old) - Color.blue(old), 2);

		// Named green because the sepia result must have green above red by more than 20, with red
		// equal to blue within 1.
		int green = centreAndCorner(caller, EffectTask.EffectType.EFFECT_TYPE_SEPIA, picture)[0];
		assertTrue(Color.green(green) > Color.red(green) + 20);
		assertEquals(Color.red(green), Color.blue(green), 1);

		Set<Integer> looks = new HashSet<Integer>();
		looks.add(gray);
		looks.add(old);
		looks.add(green);
		for (int type : new int[] { EffectTask.EffectType.EFFECT_TYPE_LOMO_FI,
				EffectTask.EffectType.EFFECT_TYPE_EARLY_BIRD, EffectTask.EffectType.EFFECT_TYPE_AMARO }) {
			int[] pixels = centreAndCorner(caller, type, picture);
			looks.add(pixels[0]);
			// the vignette darkens the corners
			assertTrue(Color.red(pixels[1]) + Color.green(pixels[1]) < Color.red(pixels[0]) + Color.green(pixels[0]));
		}
		// The three centre pixels from the loop, plus gray, old and green, must all differ.
		assertEquals(6, looks.size());
		assertEquals(Color.rgb(200, 120, 60), picture.getPixel(20, 20));
	}

	@Test
	public void colourTableFollowsTheCurveThroughItsPoints() {
		// Four points on y = x, given from 255 down to 0; at x = 0, 50, …, 250 the table must
		// return x.
		int[] table = Utils.genColorTable(new PointF(255, 255), new PointF(170, 170), new PointF(85, 85),
				new PointF(0, 0));
		for (int x = 0; x < 255; x += 50)
			assertEquals(x, table[x]);
	}
}
