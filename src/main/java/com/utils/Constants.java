/*
 * Static string keys, two request-code values and a shared, writable bitmap slot that starts as
 * null.
 */
package com.utils;

import android.graphics.Bitmap;

public class Constants {
	
	public static String image="imagePath";
	public static String crop_image="cropImage";
	
	public static int FROM_CAMERA=19;
	public static int FROM_GALLERY=69;
	
	public static Bitmap bit=null;
	
}
