/*
 * Supplies a RecyclerView with one row per Wallpapermodel. Each path is loaded with Glide into a
 * 60 dp square that the image shares with a selection icon, and the picture is scaled to fit
 * inside it. Taps on the image reach a RecyclerViewItemClickListener with the position and the
 * path. Two caller-owned Boolean lists, read by position on every bind, decide the progress bar's
 * visibility and the selection icon's. A false entry in the second list shows the icon and a true
 * entry hides it.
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
 * The three lists share one index. getItemCount uses wallpapers only, so each flag list must be at
 * least as long, or binding throws IndexOutOfBoundsException.
 */
public class BrushListAdapter extends RecyclerView.Adapter<BrushListAdapter.ViewHolderList1> {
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
     * The lists are kept by reference, not copied, so the caller's later edits are what binding
     * reads. Glide shows the placeholder in requestOptions while loading.
     */
    public BrushListAdapter(Context context, List<Wallpapermodel> wallpaperArray, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = context;
        this.wallpapers = wallpaperArray;
        this.selectedFlags = ImageListClick;
        this.clickedFlags = isClicked;
        this.halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbSize = this.halfWidth + 90;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
    }

    /**
     * Every bind sets the listener, image, size and both visibilities, because a recycled holder
     * keeps the previous item's settings.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolderList1, final int i) {
        this.context.getResources().getDisplayMetrics();
        final String path = this.wallpapers.get(i).getPath();
        // i and path are fixed at this bind. The listener field is checked at tap time, so taps
        // are dropped until one is set and reach it as soon as it is.
        viewHolderList1.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BrushListAdapter.this.itemClickListener != null) {
                    BrushListAdapter.this.itemClickListener.onItemClick(i, view, path, false);
                }
            }
        });
        // The conversions use the system display metrics rather than those of context.
        Resources system = Resources.getSystem();
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, system.getDisplayMetrics());
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, system.getDisplayMetrics());
        new RelativeLayout.LayoutParams((int) widthPx, (int) heightPx).setMargins(3, 3, 3, 3);
        if (this.wallpapers.get(i).isFromAssets()) {
            // Glide cancels a pending request into the same ImageView, so a recycled row does not
            // show the previous item's picture late.
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        } else {
            Glide.with(this.context).load(Uri.parse(path)).apply(this.requestOptions).into(viewHolderList1.image);
        }
        // 60 dp becomes 180 px at density 3.0, with the fraction dropped by the cast.
        float sidePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, system.getDisplayMetrics());
        // One params object is used for both selectedIcon and image, centred by
        // CENTER_IN_PARENT. A change to it affects both views.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) sidePx, (int) sidePx);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolderList1.selectedIcon.setLayoutParams(layoutParams);
        viewHolderList1.image.setLayoutParams(layoutParams);
        // FIT_CENTER keeps the picture's aspect ratio inside the square.
        viewHolderList1.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A false flag shows the bar only for non-asset items. A true flag or an asset item
        // hides it with INVISIBLE, which keeps its space.
        if (!this.selectedFlags.get(i).booleanValue()) {
            if (!this.wallpapers.get(i).isFromAssets()) {
                viewHolderList1.progress.setVisibility(View.VISIBLE);
            } else {
                viewHolderList1.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderList1.progress.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE keeps the icon's space when it is hidden. Both branches set it so that
        // recycled rows are reset.
        if (!this.clickedFlags.get(i).booleanValue()) {
            viewHolderList1.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolderList1.selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolderList1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_brushlist, viewGroup, false));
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
         * Resolves the row_brushlist views once per holder. A missing id leaves a null field that
         * throws on the first bind.
         */
        public ViewHolderList1(View view) {
            super(view);
            this.container = view.findViewById(R.id.llLatest);
            this.image = view.findViewById(R.id.Imgbrush);
            this.selectedIcon = view.findViewById(R.id.ImgSelected);
            this.progress = view.findViewById(R.id.progressBar);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
