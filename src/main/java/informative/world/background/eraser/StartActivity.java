/*
 * Entry screen that starts a gallery pick or a camera capture through ImagePick, tagging each with
 * its request code from Constants. onActivityResult works out a file path for a successful result
 * and starts CropActivity1 with that path under the Constants.image extra.
 */
package informative.world.background.eraser;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralnorel.GetUriPath;
import com.ralnorel.ImagePick;
import com.utils.Constants;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}

	public void gallery(View v) {
		ImagePick.pickFromGallery(this, Constants.FROM_GALLERY);
	}

	public void camera(View v) {
		ImagePick.clickCameraAccept(this, Build.MANUFACTURER, Build.MODEL,
				Constants.FROM_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks also arrive here, and returning early keeps their data from being read.
		if (resultCode != RESULT_OK)
			return;
		// The camera wrote its picture at ImagePick.imagePath; the gallery answers with request
		// code FROM_GALLERY and a content URI.
		String path = requestCode == Constants.FROM_CAMERA ? ImagePick.imagePath
				: GetUriPath.getRealPathFromURI(this, data.getData());
		// The crop screen receives only the path, not a decoded bitmap.
		Intent intent = new Intent(this, CropActivity1.class);
		intent.putExtra(Constants.image, path);
		startActivity(intent);
	}
}
