/*
 * Adapts an array of drawable resource ids to button cells, each one third of the window width
 * wide, with its height left as the layout sets it. Each cell shows the drawable at its position
 * as its icon background.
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

public class BtnAdapter extends BaseAdapter {
	private Context context;
	int[] drawableList;
	int numberOfBtn;

	public BtnAdapter(Context context,int[] list,int btnno) {
		this.context = context;
		drawableList=list;
		numberOfBtn=btnno;
	}
	@Override
	public int getCount() {
		// The number of cells comes from the drawable array length, not from numberOfBtn.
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
			view = ls.inflate(R.layout.btn_item, null);
			
			RelativeLayout mlayout=(RelativeLayout) view.findViewById(R.id.mLayout);
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mlayout.getLayoutParams();
		
			// Only the width is changed, so three cells fill the window width if nothing else adds
			// space.
			lp.width=LayoutUtils.getWindowWidth()/3;
		
			mlayout.setLayoutParams(lp);
			
			
			ImageView imgView = (ImageView) view.findViewById(R.id.btn_icon);
			
			imgView.setBackgroundResource(drawableList[position]);
		
		
		return view;

		
	}

}
