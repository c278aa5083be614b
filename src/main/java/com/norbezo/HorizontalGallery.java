/*
 * Shows a horizontally scrolling row of adapter views inside one LinearLayout, with both scroll
 * bars hidden. setAdapter builds every item at once and does not watch the adapter, so after the
 * data changes it has to be called again. A tap on an item is passed to the custom listener with
 * the item's position.
 */
package com.norbezo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class HorizontalGallery extends HorizontalScrollView {

	Context context;
	LinearLayout layout;
	BaseAdapter adapter;
	OnCustomListener listener;

	public HorizontalGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewCreate(context);
	}

	public HorizontalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewCreate(context);
	}

	public HorizontalGallery(Context context) {
		super(context);
		viewCreate(context);
	}

	private void viewCreate(Context context) {
		this.context = context;
		layout = new LinearLayout(context);
		addView(layout);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

	}

	public void setAdapter(BaseAdapter mAdapter) {

		this.adapter = mAdapter;
		layout.removeAllViews();

		// Each item is built with a null convertView and all are added at once, so nothing is
		// recycled. Its id is set to its position so the click handler can report the index.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View v = mAdapter.getView(i, null, layout);
			v.setId(i);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setCustomClickListner may be called
					// before or after setAdapter.
					if (listener != null)
						listener.onItemClick(HorizontalGallery.this, v, v.getId());

				}
			});
			layout.addView(v);
		}
	}

	public void setCustomClickListner(OnCustomListener listener) {
		this.listener = listener;
	}

}
