/*
 * Supplies a RecyclerView with one row per Wallpapermodel, loading each item's path into an image
 * with Glide and reporting taps on that image to a RecyclerViewItemClickListener. The wallpaper
 * list and two Boolean lists come from the caller and are read by position on every bind. The
 * first Boolean list decides whether a progress bar shows, and the second decides whether a
 * selection icon shows. The caller keeps these lists, so its edits appear on screen only once the
 * rows are bound again.
 */
package com.dravoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravoza.utils.Wallpapermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * All three lists are indexed by adapter position. getItemCount follows wallpapers alone, so each
 * flag list must be at least that long or binding throws IndexOutOfBoundsException.
 */
public class BKGAdapter extends RecyclerView.Adapter<BKGAdapter.ViewHolderList1> {
    Context context;
    RecyclerViewItemClickListener itemClickListener = null;
    List<Wallpapermodel> wallpapers = new ArrayList();
    List<Boolean> selectedFlags = new ArrayList();
    List<Boolean> clickedFlags = new ArrayList();


    List<Integer> positions = new ArrayList();
    private int halfWidth;
    private RequestOptions requestOptions;
    private int thumbSize;

    /**
     * Keeps references to the given lists, not copies, so each bind reads the caller's latest
     * contents. The placeholder in requestOptions shows while Glide loads.
     */
    public BKGAdapter(Context context, List<Wallpapermodel> wallpaperArray, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = context;
        this.wallpapers = wallpaperArray;
        this.selectedFlags = ImageListClick;
        this.clickedFlags = isClicked;
        this.halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbSize = this.halfWidth + 90;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
    }

    /**
     * Sets every piece of view state on each bind, because a recycled holder still carries the
     * previous item's listener, size and visibilities.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolderList1, final int i) {
        this.context.getResources().getDisplayMetrics();
        final String path = this.wallpapers.get(i).getPath();
        // i and path are fixed at this bind. The listener field is read at tap time, so a listener
        // set later still gets taps, and taps made before one is set are dropped.
        viewHolderList1.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BKGAdapter.this.itemClickListener != null) {
                    BKGAdapter.this.itemClickListener.onItemClick(i, view, path, false);
                }
            }
        });
        // Resources.getSystem() converts with the system display metrics, not those of context.
        Resources system = Resources.getSystem();
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, system.getDisplayMetrics());
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, system.getDisplayMetrics());
        // 60 dp becomes 180 px at density 3.0. The int cast drops any fraction.
        float sidePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, system.getDisplayMetrics());
        // A fresh square params object replaces whatever the inflated layout gave the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) sidePx, (int) sidePx);
        layoutParams.setMargins(0, 0, 0, 0);
        if (this.wallpapers.get(i).isFromAssets()) {
            // Glide cancels any earlier request into the same ImageView, so a recycled row does
            // not keep loading the old item's picture.
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        } else {
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        }
        viewHolderList1.image.setLayoutParams(layoutParams);
        viewHolderList1.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // INVISIBLE keeps the bar's space. An asset item needs no download, so its bar is hidden
        // whatever its flag.
        if (!this.selectedFlags.get(i).booleanValue()) {
            if (!this.wallpapers.get(i).isFromAssets()) {
                viewHolderList1.progress.setVisibility(View.VISIBLE);
            } else {
                viewHolderList1.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderList1.progress.setVisibility(View.INVISIBLE);
        }
        // GONE also gives up the icon's space. Both branches run so that a recycled row never
        // keeps the old icon state.
        if (!this.clickedFlags.get(i).booleanValue()) {
            viewHolderList1.selectedIcon.setVisibility(View.GONE);
        } else {
            viewHolderList1.selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the row's root layout params be built.
        return new ViewHolderList1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bkg, viewGroup, false));
    }

    public void setItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.wallpapers.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        ImageView selectedIcon;

        ProgressBar progress;

        private final RelativeLayout container;

        /**
         * Looks up the row_bkg views once per holder. An id the layout lacks leaves a null field
         * that throws on the first bind.
         */
        public ViewHolderList1(View view) {
            super(view);
            this.container = view.findViewById(R.id.llBKGLatest);
            this.selectedIcon = view.findViewById(R.id.ImgSelected);
            this.image = view.findViewById(R.id.ImgBkg);
            this.progress = view.findViewById(R.id.progressBar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
