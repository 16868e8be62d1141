/*
 * Shows a fixed list of drawable resource ids as square image cells, each half the screen width,
 * and reports taps to a registered RecyclerViewItemClickListener. The constructor fixes the cell
 * size once from the display metrics, onCreateViewHolder applies it to every inflated row, and
 * onBindViewHolder sets the drawable and wires the tap. A listener set after binding is still
 * used, because each tap reads the field only when it happens.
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

public class MainRecyclerAdapter extends RecyclerView.Adapter<MainRecyclerAdapter.ViewHolderList1>
{
    List<Integer> items = new ArrayList<>();
    Context context;
    ImageLoader imageLoader;
    RecyclerViewItemClickListener itemClickListener = null;
    private int itemHeight;
    private int itemWidth;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes show once the
     * adapter is notified; e.g. a 1080px-wide screen gives 540x540 cells.
     */
    public MainRecyclerAdapter(Context context, List<Integer> images, ImageLoader imageLoader) {
        super();
        this.context = context;
        this.items = images;
        this.imageLoader = imageLoader;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        this.itemWidth = (displaymetrics.widthPixels) / 2;
        this.itemHeight = this.itemWidth;
    }

    public void onBindViewHolder(ViewHolderList1 viewHolder, final int i)
    {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        // Only taps on the image reach the listener, with the bound position, an empty string and
        // false; the holder's own onClick on the root view does nothing.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
        		if (MainRecyclerAdapter.this.itemClickListener != null) {
        			MainRecyclerAdapter.this.itemClickListener.onItemClick(i, view,"",false);
        		}
            }
        });
        Integer item = MainRecyclerAdapter.this.items.get(i);
        // Clears any background left on a recycled view before the resource id is shown.
        viewHolder.image.setBackground(null);
 
        viewHolder.image.setImageResource(item);

    }

    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_colorrecycler,viewGroup,false);
        ViewHolderList1 viewHolderList1 = new ViewHolderList1(view);

        view.setLayoutParams(new RelativeLayout.LayoutParams(itemHeight, itemWidth));
        return viewHolderList1;
    }

    public void setItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView image;

        public ViewHolderList1(View v) {
            super(v);
            this.image =  v.findViewById(R.id.Image_recycler);
            v.setOnClickListener(this);
        }

        public void onClick(View view) {
        }
    }
}
