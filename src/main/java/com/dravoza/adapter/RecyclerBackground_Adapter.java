/*
 * Shows background images as cells sized by the background drawable of the row's ImageView,
 * loading each URI through Universal Image Loader and reporting taps with the position and the
 * URI. The constructor keeps the caller's list and loader. Each bind resizes the image, starts an
 * asynchronous load and installs a new tap handler that reads the listener field when tapped.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerBackground_Adapter extends RecyclerView.Adapter<RecyclerBackground_Adapter.ViewHolderList1> 
{
	List<String> items = new ArrayList<>();
	Context context;
	ImageLoader imageLoader;
	RecyclerViewItemClickListener itemClickListener = null;
    private int itemWidth;
    private int paddedWidth;

    /**
     * Width values derive from a sixth of the screen width, e.g. 1080px gives 180, or 270 with the
     * 90px pad.
     */
    public RecyclerBackground_Adapter(Context context, List<String> images, ImageLoader imageLoader) {
		super();

		this.context = context;
		this.items = images;
		this.imageLoader = imageLoader;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        this.itemWidth = (displaymetrics.widthPixels) / 6;
        this.paddedWidth = this.itemWidth + 90;
	}

    public void onBindViewHolder(RecyclerBackground_Adapter.ViewHolderList1 viewholder, final int itemPosition)
    {
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		viewholder.image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (RecyclerBackground_Adapter.this.itemClickListener != null) {
					// Passes the position, the URI looked up at tap time and false.
					RecyclerBackground_Adapter.this.itemClickListener.onItemClick(itemPosition, view, RecyclerBackground_Adapter.this.items.get(itemPosition),
							false);
				}
			}
		});
		String imageUri =  this.items.get(itemPosition);

       viewholder.image.getBackground().getIntrinsicWidth();


        // The background drawable from raw_colorrecycler sets the cell size, so every cell takes
        // that drawable's intrinsic width and height whatever the loaded image measures.
        viewholder.image.setLayoutParams(new RelativeLayout.LayoutParams((viewholder.image.getBackground().getIntrinsicWidth()), (viewholder.image.getBackground().getIntrinsicHeight())));
       // Loads on the loader's own threads and sets the image into this view when done, so the
       // picture may appear after the row is already on screen.
       imageLoader.displayImage(imageUri, viewholder.image);

    }

    public RecyclerBackground_Adapter.ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_colorrecycler,parent,false);
        RecyclerBackground_Adapter.ViewHolderList1 viewHolderList1 = new RecyclerBackground_Adapter.ViewHolderList1(view);
        return viewHolderList1;
    }

    public void setItemClickListener(RecyclerViewItemClickListener eventClickInterface) {
        this.itemClickListener = eventClickInterface;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        /**
         * Clicks on the root view reach the empty onClick below; only the image view's handler
         * reaches the listener.
         */
        public ViewHolderList1(View v) {
            super(v);
            this.image = v.findViewById(R.id.Image_recycler);
            v.setOnClickListener(this);
        }

        public void onClick(View view) {
        }
    }
}
