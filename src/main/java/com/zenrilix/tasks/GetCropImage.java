/*
 * Saves a cropped copy of a background bitmap as a temporary PNG off the UI thread, then opens
 * Eraser_Activity with the saved path. onPreExecute shows a non-cancelable progress dialog, and
 * doInBackground builds and writes the image. Then either onPostExecute or onCancelled dismisses
 * the dialog: the first starts the next screen, the second shows a not-saved toast. The path
 * passed on is read from the static SaveImage.imagePath after saving.
 */
package com.zenrilix.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.freehand.crop.SomeView;
import com.utils.Constants;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import informative.world.background.eraser.Eraser_Activity;
import informative.world.background.eraser.R;

import java.io.IOException;

@SuppressLint("NewApi")
public class GetCropImage extends AsyncTask<Void, Void, Void>{
	
	Activity activity;
	SomeView someView;
	Bitmap backgroundBitmap;
	ProgressDialog pDialog;
	
	public GetCropImage(Activity _activity, SomeView _someView,
			Bitmap _backgroundbitmap){
		this.activity = _activity;
		this.someView = _someView;
		this.backgroundBitmap = _backgroundbitmap;
		// The dialog is built here but shown only in onPreExecute; touches and back can't dismiss
		// it, so only the task's callbacks close it.
		pDialog = new ProgressDialog(_activity);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... voidobjects) {
		// The crop is computed before the point count is checked, so it runs even when the full
		// bitmap ends up being used.
		Bitmap bitmapImage = someView.getCropImage(true,
				backgroundBitmap);

		// Nothing was outlined, so the whole image is used
		if (someView.getPointListSize() <= 0)
			bitmapImage = backgroundBitmap;
		try {
			// Written as PNG at quality 100 under the fixed name crop_image in the app temp
			// folder; GetRemoverImage passes the same name and folder.
			SaveImage.saveTemporaryImage(activity, bitmapImage,
					"crop_image", StaticUtils.appTempFolder, "cpng",
					Bitmap.CompressFormat.PNG, 100, false);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			// onCancelled runs instead of onPostExecute, so no screen opens on an unwritten file.
			cancel(false);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		pDialog.dismiss();
		Toast.makeText(activity, activity.getString(R.string.image_not_save),
				Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				pDialog.dismiss();
				Intent cropIntent = new Intent(activity,
						Eraser_Activity.class);
				// SaveImage.imagePath is a static field read at this moment, so it carries
				// whatever path SaveImage last stored.
				cropIntent.putExtra(Constants.crop_image, SaveImage.imagePath);
				activity.startActivity(cropIntent);
			}
		});
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				pDialog.setMessage(activity.getString(R.string.cropping_text));
				pDialog.show();
			}
		});
	}

}
