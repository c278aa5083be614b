package com.utils;

public class StaticUtils {
	/**
	 * Folder under external storage where the screens hand their pictures on. SaveImage sends no
	 * media scan for "temp", so these never show in the gallery.
	 */
	public static String appTempFolder = "temp";
}
