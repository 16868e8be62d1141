/*
 * Supplies a RecyclerView with one row per Wallpapermodel, drawing each path with Glide into a 60
 * dp square. The image shares that square with a selection icon and is stretched to fill it. Taps
 * on the image go to a RecyclerViewItemClickListener with the position and the path. Two
 * caller-owned Boolean lists, read by position on every bind, control the progress bar and the
 * selection icon. A false entry in the second list shows the icon and a true entry hides it.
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
 * Positions index all three lists together. The count comes from wallpapers alone, so a shorter
 * flag list makes binding throw IndexOutOfBoundsException.
 */
public class BKGListAdapter extends RecyclerView.Adapter<BKGListAdapter.ViewHolderList1> {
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
     * Stores the caller's lists by reference, so each bind sees their current contents. The
     * placeholder in requestOptions shows until Glide finishes.
     */
    public BKGListAdapter(Context context, List<Wallpapermodel> wallpaperArray, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = context;
        this.wallpapers = wallpaperArray;
        this.selectedFlags = ImageListClick;
        this.clickedFlags = isClicked;
        this.halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbSize = this.halfWidth + 90;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
    }

    /**
     * Sets the listener, image, layout and both visibilities on each bind, because a recycled
     * holder still carries the previous item's state.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolderList1, final int i) {
        this.context.getResources().getDisplayMetrics();
        final String path = this.wallpapers.get(i).getPath();
        // i and path are fixed at this bind. The listener field is read only when a tap happens,
        // so a listener set later still receives it, and without one the tap is dropped.
        viewHolderList1.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BKGListAdapter.this.itemClickListener != null) {
                    BKGListAdapter.this.itemClickListener.onItemClick(i, view, path, false);
                }
            }
        });
        // Converts with the system display metrics rather than those of context.
        Resources system = Resources.getSystem();
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, system.getDisplayMetrics());
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, system.getDisplayMetrics());
        new RelativeLayout.LayoutParams((int) widthPx, (int) heightPx).setMargins(3, 3, 3, 3);
        if (this.wallpapers.get(i).isFromAssets()) {
            // Glide cancels an earlier request into the same ImageView, so a recycled row does not
            // keep loading the old item's picture.
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        } else {
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        }
        // 60 dp is 180 px at density 3.0, truncated by the cast.
        float sidePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, system.getDisplayMetrics());
        // selectedIcon and image share this one params object. Both become a 60 dp square centred
        // by CENTER_IN_PARENT, and editing the object changes both views.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) sidePx, (int) sidePx);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolderList1.selectedIcon.setLayoutParams(layoutParams);
        viewHolderList1.image.setLayoutParams(layoutParams);
        // FIT_XY stretches the picture to the full square and ignores its aspect ratio.
        viewHolderList1.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bar is shown only for a non-asset item with a false flag. A true flag or an asset
        // item makes it INVISIBLE.
        if (!this.selectedFlags.get(i).booleanValue()) {
            if (!this.wallpapers.get(i).isFromAssets()) {
                viewHolderList1.progress.setVisibility(View.VISIBLE);
            } else {
                viewHolderList1.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderList1.progress.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE keeps the icon's space when it is hidden. Each branch sets the visibility, so
        // a recycled row is always reset.
        if (!this.clickedFlags.get(i).booleanValue()) {
            viewHolderList1.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolderList1.selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolderList1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bkglist, viewGroup, false));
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
         * Resolves the row_bkglist views once per holder. A missing id leaves a null field that
         * throws on the first bind.
         */
        public ViewHolderList1(View view) {
            super(view);
            this.container = view.findViewById(R.id.llLatest);
            this.image = view.findViewById(R.id.Imgbkglist);
            this.selectedIcon = view.findViewById(R.id.ImgSelected);
            this.progress = view.findViewById(R.id.progressBar);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
