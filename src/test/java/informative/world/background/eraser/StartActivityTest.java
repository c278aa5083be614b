/*
 * Drives StartActivity under Robolectric with a fake media store, registered before each test
 * under MediaStore.AUTHORITY, that answers every query with the path held in
 * MediaStoreProvider.PATH. The gallery test writes a JPEG at that path, clicks the gallery button,
 * feeds the pick a content URI and expects CropActivity1 to start with that path. The camera test
 * checks the capture intent, then checks that a cancelled capture starts nothing and that an OK
 * capture opens CropActivity1 with ImagePick.imagePath.
 */
package informative.world.background.eraser;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ralnorel.ImagePick;
import com.utils.Constants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/**
	 * Opaque ARGB colours for the two halves of each test picture.
	 */
	static final int RED = 0xFFC03020, BLUE = 0xFF2050A0;

	/** The device's media store: every picture URI answers with the path in PATH. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; a test sets it before delivering
		 * the pick result so the query sees it.
		 */
		static String PATH;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI, projection and selection are all ignored: there is one DATA column and one
			// row, so any picture URI resolves to PATH.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { PATH });
			return cursor;
		}

		/** The scan that Intent asks for before it hands a file:// output on: its content URI. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void registerMediaStore() {
		// Runs before each test, so URIs under the media authority resolve to MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void galleryPickOpensCropWithThePicturesPath() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		MediaStoreProvider.PATH = new File(activity.getCacheDir(), "picked.jpg").getPath();
		Pictures.write(new File(MediaStoreProvider.PATH), Pictures.halves(120, 160, RED, BLUE), JPEG);

		activity.findViewById(R.id.gallery_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Constants.FROM_GALLERY, pick.requestCode);

		// The id in this URI does not matter, because the provider maps every URI to PATH; the
		// crop extra can only match PATH if the activity queried the store.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals(CropActivity1.class.getName(), crop.getComponent().getClassName());
		assertEquals(MediaStoreProvider.PATH, crop.getStringExtra(Constants.image));
	}

	@Test
	public void cameraPictureOpensCropAndACancelOpensNothing() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		activity.findViewById(R.id.camera_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Robolectric records a launch for result in both queues, so this drains it; otherwise the
		// null check below would see the capture intent.
		shadow.getNextStartedActivity(); // the capture itself

		shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		// Written after the cancel and before the OK result, at the same ImagePick.imagePath that
		// the crop extra is expected to carry.
		Pictures.write(new File(ImagePick.imagePath), Pictures.halves(120, 160, RED, BLUE), JPEG);
		// The data is null, so the capture result carries no URI and the crop path must come from
		// ImagePick.imagePath.
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivity();
		assertNotNull(crop);
		assertEquals(CropActivity1.class.getName(), crop.getComponent().getClassName());
		assertEquals(ImagePick.imagePath, crop.getStringExtra(Constants.image));
	}
}
