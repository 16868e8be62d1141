/*
 * Lists strings as text rows in the list_single layout and passes a tapped row's position and its
 * own text to a registered listener. onBindViewHolder sets the text and wires a tap handler on the
 * text view; that handler looks up the listener and the item only when the tap happens, so either
 * may change after binding.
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

public class Poetry_Adapter extends RecyclerView.Adapter<Poetry_Adapter.ViewHolderList1> 
{
	List<String> items = new ArrayList<>();
	List<Boolean> selectedFlags = new ArrayList<>();
	Context context;
	RecyclerViewItemClickListener itemClickListener = null;
	private int itemWidth;
	private int paddedWidth;

	/**
	 * Stores references to the caller's lists, not copies; e.g. a 1080px-wide screen gives 216 for
	 * the fifth-width value and 306 with the 90px pad.
	 */
	public Poetry_Adapter(Context context, List<String> images, List<Boolean> selectedFlags) {
		super();

		this.context = context;
		this.items = images;
		this.selectedFlags = selectedFlags;
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		this.itemWidth = (displaymetrics.widthPixels) / 5;
		this.paddedWidth = this.itemWidth + 90;

	}

    public void onBindViewHolder(Poetry_Adapter.ViewHolderList1 viewholder, final int itemPosition)
    {
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		viewholder.text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Poetry_Adapter.this.itemClickListener != null) {
					// The item text is fetched at tap time by the position captured at bind time,
					// so it reflects the list as it is when tapped.
					Poetry_Adapter.this.itemClickListener.onItemClick(itemPosition, view, Poetry_Adapter.this.items.get(itemPosition),
							false);
				}
			}
		});
       // Only the text is set; the row's other views keep whatever the layout or an earlier bind
       // left in them.
       viewholder.text.setText(items.get(itemPosition));

    }

    public Poetry_Adapter.ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.list_single,parent,false);
        Poetry_Adapter.ViewHolderList1 viewHolderList1 = new Poetry_Adapter.ViewHolderList1(view);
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
		ImageView extraImage;

        public ViewHolderList1(View v) {
            super(v);
            this.text = v.findViewById(R.id.txt);
            // The root view's own clicks go to the empty onClick below, so only the text view
            // reports taps.
            v.setOnClickListener(this);
        }

        public void onClick(View view) {
        }
    }
}
