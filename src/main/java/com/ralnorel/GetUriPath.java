package com.ralnorel;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

public class GetUriPath {
	public static String getRealPathFromURI(Activity activity, Uri contentUri) {
		String[] proj = { android.provider.MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(contentUri, proj,
				null, null, null);
		String imagePath = null;

		// Returns null when the query finds no row. The cursor is closed in every case.
		try {
			if (cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);

				imagePath = cursor.getString(column_index);
			}
		} finally {
			cursor.close();
		}
		return imagePath;
	}
}
