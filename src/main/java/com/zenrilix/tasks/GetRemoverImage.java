/*
 * Takes the current bitmap of a DrawingView and writes it as a temporary PNG on a background
 * thread. It then closes the calling activity and opens SaveActivity with the saved path. A
 * non-cancelable progress dialog is shown in onPreExecute. It is closed in onPostExecute on
 * success, or in onCancelled after a failed write, where a not-saved toast appears instead.
 */
package com.zenrilix.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.utils.Constants;
import com.utils.DrawingView;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import informative.world.background.eraser.R;
import informative.world.background.eraser.SaveActivity;

import java.io.IOException;

@SuppressLint("NewApi")
public class GetRemoverImage extends AsyncTask<Void, Void, Void>{

	Activity activity;
	DrawingView drawingView;
	ProgressDialog pDialog;
	
	public GetRemoverImage(Activity _activity, DrawingView _drawingView){
		this.activity = _activity;
		this.drawingView = _drawingView;
		pDialog = new ProgressDialog(_activity);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
	}
	@Override
	protected Void doInBackground(Void... voidobjects) {
		// The bitmap is read on the background thread, so it holds what the view had drawn when
		// the task ran.
		Bitmap bitmapImage = drawingView.getBitmap();
		try {
			// Uses the same name, folder and format arguments as GetCropImage.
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
				// The current activity is finished before the save screen starts, so going back
				// from SaveActivity does not return to it; the activity reference can still start
				// the intent below.
				activity.finish();
				Intent saveIntent = new Intent(activity,
						SaveActivity.class);
				saveIntent.putExtra(Constants.crop_image, SaveImage.imagePath);
				activity.startActivity(saveIntent);
			}
		});
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				pDialog.setMessage(activity.getString(R.string.remove_image_text));
				pDialog.show();
			}
		});
	}

}
