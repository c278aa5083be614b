/*
 * Writes bitmaps as image files under a named directory of external storage, with helpers to
 * delete, locate and share those files. Every save goes through SaveImageFile, which compresses
 * the bitmap in memory, replaces any file at the path built by getFilePath, and records that path
 * in the static imagePath. The three public save wrappers differ only in how they build the file
 * name: a timestamp suffix, a static counter, or the name as given. Saves to any directory other
 * than "temp" also send a media scan broadcast.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImage
{
	/**
	 * Set by each saveInGalleryImage call; being static, it is shared by all callers.
	 */
	static String timeStamp;
	/**
	 * Starts at 1 and rises by one after each saveTemporaryImage call that does not throw, so
	 * successive names end in 1, 2, 3 and so on.
	 */
	static int count = 1;
	String saveFilePath, dirName;
	/**
	 * Absolute path of the most recent file SaveImageFile wrote; because it is static, any later
	 * save overwrites it.
	 */
	public static String imagePath;

	public static void SaveImageFile(Context context, Bitmap imgBmp,
			String fileName, String fileDir, String imageType,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle) throws IOException
	{
			FileOutputStream fileoutputstream = null;
			try
			{
				// getFilePath also creates the directory if it is absent, so the write below has a
				// parent to go into.
				File file = new File(getFilePath(context, fileName, imageType, fileDir));
				if (file.exists())
				{
					file.delete();
				}

				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				// The whole compressed image is held in memory and then written to disk in one
				// call.
				imgBmp.compress(compressFormat, quality, bytearrayoutputstream);

				fileoutputstream = new FileOutputStream(getFilePath(context, fileName, imageType, fileDir));

				fileoutputstream.write(bytearrayoutputstream.toByteArray());

				// Only saves outside "temp" are broadcast for scanning; both branches record the
				// path.
				if (!fileDir.equals("temp"))
                {
			    	 File file2 = new File(getFilePath(context, fileName, imageType, fileDir));
			    	 imagePath = getFilePath(context, fileName, imageType, fileDir);
			    	 galleryIntent(file2, context);
                 }
                 else
                 {
                	 imagePath = getFilePath(context, fileName, imageType, fileDir);
                 }
				fileoutputstream.close();

				// With recycle set, the bitmap is freed after the write, and the caller must not
				// draw or reuse it.
				if (recycle)
					imgBmp.recycle();
			} 
			catch (Exception exception)
			{
				// The caller gets the failure, so it never reads imagePath after a failed save.
				if (fileoutputstream != null)
					fileoutputstream.close();
				// Any exception, such as a NullPointerException from a null bitmap, reaches the
				// caller wrapped as an IOException.
				throw new IOException(exception);
			}
	}
	/**
	 * Builds an ACTION_SEND intent with a file URI, a subject and text, then shows a system
	 * chooser so the user picks the target app.
	 */
	public static void commonShareImage(Activity activity,String savepath, String subject,String text)
	{
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file:///" + savepath ));
		sharingIntent.putExtra(Intent.EXTRA_TEXT,text);
		
		activity.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
	}
	/**
	 * Removes the named directory under the external storage root, with everything in it, only if
	 * it exists.
	 */
	public static void deleteDirectory(Context context, String fileDir)
	{
		ContextWrapper contextwrapper = new ContextWrapper(context);
		contextwrapper.getFilesDir().getPath();
		File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), fileDir);
		if (parentDir.exists())
		{
			deleteDirectory(parentDir);
		}
	}

	/**
	 * Deletes path after deleting its files and recursing into each subdirectory.
	 */
	public static void deleteDirectory(File path)
	{
		if (path.exists())
		{
			for (File file : path.listFiles())
			{
				if (file.isDirectory())
				{
					deleteDirectory(file);
				}
				else
				{
					file.delete();
				}
			}
		}
		// Runs even when path does not exist; File.delete then just returns false.
		path.delete();
	}

	/**
	 * Expects fileName to include its extension; it does nothing if the directory or the file is
	 * missing.
	 */
	public static void deleteFile(Context context, String fileName, String fileDir)
	{
		ContextWrapper contextwrapper = new ContextWrapper(context);
		contextwrapper.getFilesDir().getPath();
		File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), fileDir);
		if (parentDir.exists())
		{
			File newFile = new File(parentDir, fileName);
			if (newFile.exists())
			{
				newFile.delete();
			}
		}
	}

	/**
	 * Asks the media scanner to index the file so media apps such as the gallery can list it.
	 */
	private static void galleryIntent(File file, Context context)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * Only reports whether the directory exists; unlike getFilePath, it does not create it.
	 */
	public static Boolean getDirectory(Context context, String fileDir)
	{
		ContextWrapper contextwrapper = new ContextWrapper(context);
		contextwrapper.getFilesDir().getPath();
		File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), fileDir);

		return parentDir.exists();
	}

	/**
	 * The only helper that falls back to the app's internal files directory when external storage
	 * is not mounted; it neither checks nor creates the directory.
	 */
	public static File getDirectory1(Context context, String fileDir)
	{
		if (isExternalStorageAvailable())
		{
			return new File(Environment.getExternalStorageDirectory().getPath(), fileDir);
		}
		else
		{
			ContextWrapper contextwrapper = new ContextWrapper(context);
			return new File(contextwrapper.getFilesDir().getAbsolutePath(), fileDir);
		}
	}

	/**
	 * Returns root/fileDir/fileName.imageType after creating the directory; for example, fileDir
	 * "temp", fileName "/img3" and imageType "png" give ".../temp//img3.png", because the wrappers
	 * prefix names with a separator.
	 */
	public static String getFilePath(Context context, String fileName,
			String imageType, String fileDir)
	{
		ContextWrapper contextwrapper = new ContextWrapper(context);
		contextwrapper.getFilesDir().getPath();
		
		File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), fileDir);
		if (!parentDir.exists())
		{
			parentDir.mkdirs();
		}

		return parentDir.getAbsolutePath() + "/" + fileName + "." + imageType;
	}

	public static String getDirectoryPath(Context context, String fileDir)
	{
		ContextWrapper contextwrapper = new ContextWrapper(context);
		contextwrapper.getFilesDir().getPath();
		
		File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), fileDir);
		if (!parentDir.exists())
		{
			parentDir.mkdirs();
		}

		return parentDir.getAbsolutePath();
	}

	/**
	 * True only when the storage state is MEDIA_MOUNTED, meaning it can be read and written.
	 */
	public static boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
   public static  void saveInGalleryImage(Context context, Bitmap imgBmp,
            String fileName, String fileDir, String imageType,
            Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
            throws IOException {
        // The time is given to the second, so two saves within one second get the same name and
        // the later one replaces the earlier.
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        fileName = File.separator + fileName + "_" + timeStamp;
        SaveImageFile(context, imgBmp, fileName, fileDir, imageType,
                compressFormat, quality, recycle);
    }

	public static void saveTemporaryImage(Context context, Bitmap imgBmp,
			String fileName, String fileDir, String imageType,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException
	{
		// Appends the counter, so fileName "edit" yields "/edit1" and then "/edit2".
		SaveImageFile(context, imgBmp, File.separator + fileName + count,
				fileDir, imageType, compressFormat, quality, recycle);
		count++;
	}

	public static void saveTemporaryImage1(Context context, Bitmap imgBmp,
			String fileName, String fileDir, String imageType,
			Bitmap.CompressFormat compressFormat, int quality, boolean recycle)
			throws IOException
	{
		// Uses the name unchanged, so each call replaces the previous file of that name.
		SaveImageFile(context, imgBmp, File.separator + fileName, fileDir,
				imageType, compressFormat, quality, recycle);
	}
}
