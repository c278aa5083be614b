package informative.world.background.eraser;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests hand the screens: picture files, and a finger. */
class Pictures {

	/** Left half one colour, right half another. */
	static Bitmap halves(int width, int height, int left, int right) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(right);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width / 2; x++)
				bitmap.setPixel(x, y, left);
		return bitmap;
	}

	static String write(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(format, 100, out);
		out.close();
		return file.getPath();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Down at the first point, a move to each next one, up at the last. */
	static void stroke(View view, float... xy) {
		touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** Same colour, give or take what JPEG changes. */
	static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			if (Math.abs(((expected >>> shift) & 0xff) - ((actual >>> shift) & 0xff)) > 8)
				return false;
		return true;
	}

	static int alpha(Bitmap bitmap, int x, int y) {
		return bitmap.getPixel(x, y) >>> 24;
	}
}
