package com.utils;

import android.content.Context;

public class DrawableList {

	/**
	 * Ids of the drawables prefix1 ... prefixCount, in that order.
	 */
	public static int[] getImgListFromDrawble(Context context, int count,
			String prefix, boolean flag) {
		int[] list = new int[count];
		for (int i = 0; i < count; i++) {
			list[i] = context.getResources().getIdentifier(prefix + (i + 1),
					"drawable", context.getPackageName());
		}
		return list;
	}
}
