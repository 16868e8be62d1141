package com.dravoza.adapter;

import android.view.View;

/**
 * The shown adapters pass an empty value, except ShapListAdapter, which passes the image path.
 */
public interface RecyclerViewItemClickListener {
	public void onItemClick(int pos, View v, String value,boolean clickFlag);
}
