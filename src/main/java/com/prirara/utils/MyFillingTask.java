/*
 * Runs a tolerance-based flood fill on a bitmap off the UI thread while a non-cancelable progress
 * dialog is shown. onPreExecute shows the dialog, doInBackground passes the bitmap, touch point,
 * target color and tolerance to FloodFill, and onPostExecute hands the result to the listener and
 * dismisses the dialog.
 */
package com.prirara.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import informative.world.background.eraser.R;

public class MyFillingTask extends AsyncTask<Void, Void, Bitmap>{
	
	Bitmap bmp;
	int source;
	int target;
	Activity activity;
	ProgressDialog pdialog;
	FloodFilledImageLisner lisner;
	Point p1;
	int tollerance;
	String TAG="MyFillingTask";
	public MyFillingTask(Activity activity,Bitmap source_bmp,Point p1,int source_color,int target_color,int Tollerance)
	{
		this.source=source_color;
		this.target=target_color;
		this.activity=activity;
		pdialog=new ProgressDialog(activity);
		this.bmp=source_bmp;
		this.p1=p1;
		this.tollerance=Tollerance;
	}
	@Override
	protected Bitmap doInBackground(Void... params) {
		// The fill starts from the color found at the touched point
		bmp=new FloodFill().floodFill_array(bmp, p1,bmp.getPixel(p1.x, p1.y),target,tollerance);
		return bmp;
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// The listener is optional; if it was never set, the result is dropped, but the dialog is
		// still dismissed below.
		if (lisner !=null) {
			lisner.getFilledImage(result);
		}
		pdialog.dismiss();
		
	}
	@Override
	protected void onPreExecute() {
		pdialog.setCancelable(false);
		pdialog.setTitle(activity.getString(R.string.filling_dialog_title));
		pdialog.setMessage(activity.getString(R.string.filling_dialog_message));
		pdialog.show();
		super.onPreExecute();
	}
	
	/**
	 * Set this before the task finishes, because the result is delivered only once, in
	 * onPostExecute.
	 */
	public void setLisner(FloodFilledImageLisner lisner){
		
		this.lisner=lisner;
	}
	
}
