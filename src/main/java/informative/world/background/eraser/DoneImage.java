/*
 * Reads the file path from the launching intent's "path" extra and decodes that file into the
 * layout's image view. The share handler later passes the same stored path to SaveImage's share
 * helper, with the app name as both texts.
 */
package informative.world.background.eraser;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.utils.SaveImage;

/**
 * Shows the picture SaveActivity saved, and shares it.
 */
public class DoneImage extends Activity {
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_done);
		// Kept in a field because share needs the same path after onCreate returns.
		path = getIntent().getStringExtra("path");
		((ImageView) findViewById(R.id.done_image)).setImageBitmap(BitmapFactory
				.decodeFile(path));
	}

	public void share(View v) {
		SaveImage.commonShareImage(this, path, getString(R.string.app_name),
				getString(R.string.app_name));
	}
}
