/*
 * Adapts an array of drawable resource ids to a grid or list of square thumbnails, each one fifth
 * of the window width per side. Each cell shows the drawable at its position as the background of
 * its image.
 */
package com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import informative.world.background.eraser.R;

public class BackgroundAdapter extends BaseAdapter {
	
	private Context context;
	int[] drawableList;

	public BackgroundAdapter(Context context,int[] list) {
		this.context = context;
		drawableList=list;
	}
	@Override
	public int getCount() {
		// One cell per drawable id; a null array would throw here.
		return drawableList.length;
	}
	@Override
	public Object getItem(int index) {
		// Returns the position itself, boxed, not the drawable id.
		return index;
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		// convertView is ignored, so a new cell is inflated on every call.
		LayoutInflater ls = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = ls.inflate(R.layout.bg_thumb_item, null);
		
		RelativeLayout mlayout=(RelativeLayout) view.findViewById(R.id.bg_thumb_layout);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mlayout.getLayoutParams();
		// Width and height both use the window width, which keeps each cell square.
		lp.width=LayoutUtils.getWindowWidth()/5;
		lp.height=LayoutUtils.getWindowWidth()/5;
		mlayout.setLayoutParams(lp);
		
		ImageView imgView = (ImageView) view.findViewById(R.id.btn_icon);
		
		imgView.setBackgroundResource(drawableList[position]);
		
		return view;
	}
}
