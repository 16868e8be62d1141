/*
 * Shows a row of light-mask thumbnails, each with an OK marker, loaded through an injected
 * Universal Image Loader instance. Image paths and per-position Boolean flags come from the caller
 * and are indexed together, so the flag list must cover every path. One flag drives both the
 * marker's visibility and the value reported to the click listener. The first position never shows
 * the marker.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class LightmaskRecycylerAdapter extends RecyclerView.Adapter<LightmaskRecycylerAdapter.ViewHolderList> {
    ImageLoader imageLoader;
    RecyclerViewItemClickListener itemClickListener = null;
    List<String> imagePaths = new ArrayList<>();
    List<Boolean> clickedFlags = new ArrayList<>();
    Context context;

    public class ViewHolderList extends RecyclerView.ViewHolder {
        ImageView lightMaskImage;
        ImageView okImage;

        public ViewHolderList(View view) {
            super(view);
            lightMaskImage = view.findViewById(R.id.rawLightMaskImage_Iv);
            okImage = view.findViewById(R.id.OK_Iv);
            // Picks a scale type by screen density: low through extra-extra-high get CENTER_CROP,
            // and any other density keeps the layout's. onBindViewHolder sets FIT_XY afterwards,
            // so this choice only lasts until the holder's first bind.
            switch (LightmaskRecycylerAdapter.this.context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    this.lightMaskImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
                case DisplayMetrics.DENSITY_MEDIUM:
                    this.lightMaskImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
                case DisplayMetrics.DENSITY_HIGH:
                    this.lightMaskImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
                case DisplayMetrics.DENSITY_XHIGH:
                    this.lightMaskImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
                case DisplayMetrics.DENSITY_XXHIGH:
                    this.lightMaskImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The context must be set before any holder is built, because ViewHolderList reads the outer
     * context in its constructor.
     */
    public LightmaskRecycylerAdapter(Context context, List<String> imagePaths, List<Boolean> flag, ImageLoader imgloader) {
        this.context = context;
        this.clickedFlags = flag;
        this.imagePaths = imagePaths;
        this.imageLoader = imgloader;
    }

    @Override
    public void onBindViewHolder(ViewHolderList holder, final int position) {
        final String paths = this.imagePaths.get(position);
        holder.lightMaskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LightmaskRecycylerAdapter.this.itemClickListener != null) {
                    // The flag is read when the click happens, not at bind time, so a change to
                    // the caller's list is reported even without a rebind. The path argument is
                    // always empty here.
                    LightmaskRecycylerAdapter.this.itemClickListener.onItemClick(position, v, "", LightmaskRecycylerAdapter.this.clickedFlags.get(position).booleanValue());
                }
            }
        });
        this.imageLoader.displayImage(paths, holder.lightMaskImage);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // A 60 dp square from the system display metrics, for example 180 pixels at density 3.0;
        // FIT_XY then stretches the image to fill it regardless of aspect ratio.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, displayMetrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, displayMetrics));
        layoutParams.setMargins(0, 0, 0, 0);
        holder.lightMaskImage.setLayoutParams(layoutParams);
        holder.lightMaskImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A true flag hides the marker. Position 0 hides it even when its flag is false. Every
        // other false entry shows it.
        if (this.clickedFlags.get(position).booleanValue()) {
            holder.okImage.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.okImage.setVisibility(View.INVISIBLE);
        } else {
            holder.okImage.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    public ViewHolderList onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolderList(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lightmask_recyclerview, viewGroup, false));
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }
}
