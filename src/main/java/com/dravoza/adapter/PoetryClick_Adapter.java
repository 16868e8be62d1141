/*
 * Lists strings as text rows, but every row's tap reports the same fixed value given at
 * construction rather than its own text. The constructor stores the caller's lists and that value;
 * onBindViewHolder fills the text, hides the row's arrow and wires a tap handler that reads the
 * listener field only when the tap happens.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import java.util.ArrayList;
import java.util.List;

public class PoetryClick_Adapter extends RecyclerView.Adapter<PoetryClick_Adapter.ViewHolderList1>
{
	List<String> items = new ArrayList<>();
	List<Boolean> selectedFlags = new ArrayList<>();
	Context context;
	RecyclerViewItemClickListener itemClickListener = null;
	private int itemWidth;
	private int paddedWidth;
	/**
	 * The string passed to the listener for a tap on any row, fixed when the adapter is built.
	 */
	String value;

	public PoetryClick_Adapter(Context context, List<String> images, List<Boolean> selectedFlag,String value) {
		super();

		this.context = context;
		this.items = images;
		this.selectedFlags=selectedFlag;
		this.value=value;
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		this.itemWidth = (displaymetrics.widthPixels) / 5;
		this.paddedWidth = this.itemWidth + 90;
	}

	public void onBindViewHolder(PoetryClick_Adapter.ViewHolderList1 viewholder, final int itemPosition)
	{
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		viewholder.text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (PoetryClick_Adapter.this.itemClickListener != null) {
					// Sends the bound position and the shared value with false, so a listener can
					// tell rows apart only by position.
					PoetryClick_Adapter.this.itemClickListener.onItemClick(itemPosition, view,value,
							false);
				}
			}
		});

		viewholder.text.setText(items.get(itemPosition));
		// The arrow is hidden on every bind, so rows from this adapter never show it even though
		// the layout holds one.
		viewholder.nextArrow.setVisibility(View.GONE);
	}

	public PoetryClick_Adapter.ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single,parent,false);
		PoetryClick_Adapter.ViewHolderList1 viewHolderList1 = new PoetryClick_Adapter.ViewHolderList1(view);
		return viewHolderList1;
	}

	public void setItemClickListener(RecyclerViewItemClickListener eventClickInterface) {
		this.itemClickListener = eventClickInterface;
	}

	public int getItemCount() {
		return this.items.size();
	}

	public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView text;
		ImageView nextArrow;

		public ViewHolderList1(View v) {
			super(v);
			this.text = v.findViewById(R.id.txt);
			this.nextArrow =  v.findViewById(R.id.next);
			v.setOnClickListener(this);
		}

		/**
		 * Taps on the root view land here and do nothing; only the text view's handler reaches the
		 * listener.
		 */
		public void onClick(View view) {
		}
	}
}
