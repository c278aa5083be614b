package com.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Window size of the activity set last; each screen sets itself before its adapters ask.
 */
public class LayoutUtils {
	static Activity activity;

	public static void setContext(Activity _activity) {
		activity = _activity;
	}

	public static int getWindowWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight() {
		return getDisplayMetrics().heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
