/*
 * Shows a list of shape images from Wallpapermodel items, loaded by Glide from their paths with a
 * placeholder, each in a centered 60 dp square. Two boolean lists from the caller are read by
 * position and drive the overlays. imageClickStates, together with the item's asset flag, decides
 * the progress bar, and isClickedStates decides the selected mark. All three lists are kept by
 * reference and wallpapers sets the item count, so the boolean lists need at least as many
 * entries. Tapping a shape sends its position, its path and a false flag to the listener.
 */
package com.dravoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravoza.utils.Wallpapermodel;

import java.util.ArrayList;
import java.util.List;

public class ShapListAdapter extends RecyclerView.Adapter<ShapListAdapter.ViewHolderList1> {
    List<Wallpapermodel> wallpapers = new ArrayList<>();
    List<Boolean> imageClickStates = new ArrayList<>();
    List<Boolean> isClickedStates = new ArrayList<>();
    List<Integer> itemIds = new ArrayList<>();
    Context context;
    RecyclerViewItemClickListener clickListener = null;
    private int thumbWidth, paddedThumbWidth;
    private RequestOptions requestOptions;

    public ShapListAdapter(Context context, List<Wallpapermodel> wallpapers, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.imageClickStates = ImageListClick;
        this.isClickedStates = isClicked;
        // On a 1080 px wide screen thumbWidth is 540 and paddedThumbWidth 630.
        thumbWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        paddedThumbWidth = thumbWidth + 90;
        requestOptions = new RequestOptions();
        // Glide shows image_thumb while each load is in progress.
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolderList1 holder, final int position) {
        final Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        final String imageUrl = wallpapers.get(position).getPath();
        holder.shapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The path is the one captured at this bind, so a later change to the list
                    // does not alter what this tap reports until the next bind.
                    clickListener.onItemClick(position, view, imageUrl, false);
                }
            }
        });

        int dp;
        float px = 50, px1 = 70;
        Resources r = Resources.getSystem();
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
        px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px1, r.getDisplayMetrics());
        dp = (int) px;
        int dpRectangle = (int) px1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp, dpRectangle);
        params.setMargins(3, 3, 3, 3);

        if (wallpapers.get(position).isFromAssets()) {
            // Asset-backed and other paths are both parsed as a Uri and loaded the same way.
            Glide.with(context).load(Uri.parse(imageUrl)).apply(requestOptions).into(holder.shapImage);

        } else {
            Glide.with(context).load(Uri.parse(imageUrl)).apply(requestOptions).into(holder.shapImage);
        }

        float px2 = 60;
        px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px2, r.getDisplayMetrics());
        dp = (int) px2;
        // params1 is a 60 dp square centered in the parent, e.g. 180 px at density 3.0; shapImage
        // and selectedImage share it, so the mark sits over the shape at the same size.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dp, dp);
        params1.setMargins(0, 0, 0, 0);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selectedImage.setLayoutParams(params1);
        holder.shapImage.setLayoutParams(params1);

        holder.shapImage.setScaleType(ScaleType.FIT_CENTER);
        // Progress is only shown for items that are not bundled in the assets
        if (!imageClickStates.get(position)) {
            if (!wallpapers.get(position).isFromAssets()) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }


        // The mark shows when isClickedStates is false and hides when true; both branches set
        // visibility, so a recycled holder does not keep its old state.
        if (!isClickedStates.get(position)) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_shaplist, parent, false);

        return new ViewHolderList1(itemView);

    }

    /**
     * Taps on the row outside shapImage go to this holder's onClick, which takes no action.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView shapImage, selectedImage;
        ProgressBar progressBar;
        private final RelativeLayout container;

        public ViewHolderList1(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llLatest);
            shapImage = itemView.findViewById(R.id.ImgShapList);
            selectedImage = itemView.findViewById(R.id.ImgSelected);
            progressBar = itemView.findViewById(R.id.progressBar);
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
        return wallpapers.size();
    }



}
