/*
 * Captures a view's drawing cache as a bitmap, which convertir both returns and keeps in bmpimg.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

@SuppressLint("NewApi")
public class Layoutabmp {
	Context ctx;
	View vista;
	Bitmap bmpimg;

	public Layoutabmp(Context con, View view) {
		this.ctx = con;
		vista = view;
	}

	public Bitmap convertir() {
		vista.setDrawingCacheEnabled(true);
		
		// Measures with unspecified specs on both axes, so the view reports its natural size
		// rather than one set by a parent.
		vista.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		vista.buildDrawingCache(true);
		bmpimg = Bitmap.createBitmap(vista.getDrawingCache());

		return bmpimg;
	}
}
