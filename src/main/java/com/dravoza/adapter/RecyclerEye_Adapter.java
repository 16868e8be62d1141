/*
 * Shows a row of images loaded by URL through the given Universal Image Loader instance, each in a
 * 60 dp square. The bgFlag given at construction picks the scale type for every row: 1 stretches
 * the image to the square, anything else fits it inside with no padding. Tapping an image reports
 * its position to the listener with an empty value and a false flag.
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

public class RecyclerEye_Adapter extends RecyclerView.Adapter<RecyclerEye_Adapter.ViewHolderList1> {
    Context context;
    RecyclerViewItemClickListener clickListener = null;
    ImageLoader imageLoader;
    List<String> imageUrls = new ArrayList<String>();
    int bgFlag;
    private int thumbSize, paddedThumbSize;

    public RecyclerEye_Adapter(Context context, List<String> imageUrls, ImageLoader imgLoader, int BGFlage) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageLoader = imgLoader;
        bgFlag = BGFlage;
        // Thumb sizes come from the screen width: on a 1080 px wide screen thumbSize is 180 and
        // paddedThumbSize 270.
        thumbSize = context.getResources().getDisplayMetrics().widthPixels / 6;
        paddedThumbSize = thumbSize + 90;
    }

    @Override
    public void onBindViewHolder(ViewHolderList1 holder, final int position) {
        final Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        // The listener is read at tap time, so one set after binding still receives clicks; the
        // position is fixed at this bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", false);
                }
            }
        });
        String imageUrl = imageUrls.get(position);

        int dp;
        RelativeLayout.LayoutParams params;
        float px = 60;
        Resources r = Resources.getSystem();
        // Converts 60 dp with the system display metrics, e.g. 180 px at a density of 3.0; the int
        // cast drops any fraction.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());

        if (bgFlag == 1) {
            dp = (int) px;
            params = new RelativeLayout.LayoutParams(dp, dp);
            params.setMargins(0, 0, 0, 0);
            holder.image.setLayoutParams(params);
            // image and thumbImage share one LayoutParams object, so both get the same square
            // size.
            holder.thumbImage.setLayoutParams(params);
            holder.image.setScaleType(ScaleType.FIT_XY);

            imageLoader.displayImage(imageUrl, holder.image);

        } else {
            dp = (int) px;
            params = new RelativeLayout.LayoutParams(dp, dp);
            params.setMargins(0, 0, 0, 0);
            holder.image.setLayoutParams(params);
            holder.thumbImage.setLayoutParams(params);
            // This branch clears any padding before fitting the image inside the square.
            holder.image.setPadding(0, 0, 0, 0);
            holder.image.setScaleType(ScaleType.CENTER_INSIDE);
            imageLoader.displayImage(imageUrl, holder.image);

        }

    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_colorrecycler, parent, false);
        return new ViewHolderList1(itemView);

    }

    /**
     * Row taps outside the image reach this holder's onClick, which takes no action.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView image;
        ImageView thumbImage;


        public ViewHolderList1(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.Image_recycler);
            thumbImage = itemView.findViewById(R.id.imgThumb);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setItemClickListener(RecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

}
