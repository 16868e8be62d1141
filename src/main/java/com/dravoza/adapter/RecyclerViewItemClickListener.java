package com.dravoza.adapter;

import android.view.View;

/**
 * value is the item's path in the image lists (Wallpapermodel and font lists, Overlay_Adapter,
 * RecyclerBackground_Adapter), the raw name in the category lists, the row text in Poetry_Adapter
 * and the given value in PoetryClick_Adapter; the other adapters pass an empty value.
 */
public interface RecyclerViewItemClickListener {
	public void onItemClick(int pos, View v, String value,boolean clickFlag);
}
