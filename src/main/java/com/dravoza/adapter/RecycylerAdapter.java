/*
 * Shows a row of sticker images loaded by URL through Universal Image Loader, each in a 50 dp
 * square stretched to fit. The okFlag list, read by position, drives the OK mark and is also
 * passed as the click flag. It therefore needs at least as many entries as the URL list, which
 * sets the item count. Tapping a sticker reports its position, an empty value and that flag to the
 * listener set through setItemClickListener.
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
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecycylerAdapter extends RecyclerView.Adapter<RecycylerAdapter.ViewHolderList> {

    Context context;
    RecyclerViewItemClickListener clickListener = null;

    ImageLoader imageLoader;
    List<String> image_URLS = new ArrayList<String>();
    List<Boolean> okFlag = new ArrayList<Boolean>();

    /**
     * Both lists are stored as given, so the caller's later changes appear once it notifies the
     * adapter.
     */
    public RecycylerAdapter(Context context,
                            List<String> data, List<Boolean> okFlag, ImageLoader imgloader) {
        this.context = context;
        this.okFlag = okFlag;
        this.image_URLS = data;
        this.imageLoader = imgloader;
    }

    @Override
    public void onBindViewHolder(ViewHolderList holder, final int position) {
        final String imgurl = image_URLS.get(position);

        holder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    // okFlag is read when the tap happens, not at bind, so a change in the
                    // caller's list shows in the reported flag even before a rebind.
                    clickListener.onItemClick(position, view, "", okFlag.get(position));
                }

            }
        });

        imageLoader.displayImage(imgurl, holder.stickerImage);
        float px = 50;
        Resources r = Resources.getSystem();
        // 50 dp through the system display metrics, e.g. 150 px at a density of 3.0.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());

        int dp = (int) px;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp, dp);
        params.setMargins(0, 0, 0, 0);
        holder.stickerImage.setLayoutParams(params);
        holder.stickerImage.setScaleType(ScaleType.FIT_XY);

        // The first item never shows the OK mark
        if (okFlag.get(position)) {
            holder.okImage.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {
                holder.okImage.setVisibility(View.INVISIBLE);
            } else {
                holder.okImage.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public ViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recyclerview, parent, false);

        return new ViewHolderList(itemView);

    }

    public class ViewHolderList extends RecyclerView.ViewHolder {
        ImageView stickerImage, okImage;

        public ViewHolderList(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.rawStickerImage_Iv);
            okImage = itemView.findViewById(R.id.OK_Iv);
            // Density is read once per holder; the five named buckets all choose CENTER_CROP,
            // other densities keep the layout's scale type, and onBindViewHolder then sets FIT_XY
            // on each bind.
            Resources res = context.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            int densityDpi = metrics.densityDpi;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    stickerImage.setScaleType(ScaleType.CENTER_CROP);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    stickerImage.setScaleType(ScaleType.CENTER_CROP);
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    stickerImage.setScaleType(ScaleType.CENTER_CROP);
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    stickerImage.setScaleType(ScaleType.CENTER_CROP);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    stickerImage.setScaleType(ScaleType.CENTER_CROP);
                    break;
            }
        }

    }

    public void setItemClickListener(RecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return image_URLS.size();
    }


}
