/*
 * Starts camera and gallery activities for a result. The result reaches the activity's
 * onActivityResult under the request code passed in. The static imagePath holds the file the
 * camera was asked to write to, so the caller reads it after the result arrives.
 */
package com.ralnorel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.utils.SaveImage;

import java.io.File;

public class ImagePick {
	static String TAG = "OpenGalleryCamera";
	public static String imagePath = null;

	public static void clickCamera(Activity activity, int Camera_REQUESET_Code) {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intentCamera, Camera_REQUESET_Code);
	}

	public static void clickCameraAccept(Activity activity, String manufacture,
			String model, int Camera_REQUESET_Code) {
		// For this one manufacturer and model pair the capture starts without EXTRA_OUTPUT, and
		// imagePath is left unchanged.
		if (manufacture.equals("LGE") && model.equals("LG-P970")) {
			clickCamera(activity, Camera_REQUESET_Code);
		} else {
			openFileCamera(activity, Camera_REQUESET_Code);
		}

	}

	private static void openFileCamera(Activity activity,
			int Camera_REQUESET_Code) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The path is stored before launch because the camera writes the photo to this file rather
		// than returning it in the result.
		imagePath = SaveImage.getFilePath(activity, "temp", "jpg", "temp");

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imagePath)));

		activity.startActivityForResult(cameraIntent,
				Camera_REQUESET_Code);
	}

	// The gallery result comes back with the request code passed in
	public static void pickFromGallery(Activity activity,
			int Gallery_REQUESET_Code) {

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, Gallery_REQUESET_Code);
	}

}
