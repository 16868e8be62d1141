/*
 * Shows frame thumbnails from Wallpapermodel paths, each with a progress bar and a selection
 * overlay. Two Boolean lists from the caller control whether each of those is visible. The
 * wallpaper list and both flag lists are kept by reference and read by the same position, so the
 * caller must keep the flag lists at least as long as the wallpapers and notify the adapter after
 * changing any of them. Tapping a frame image sends its position and path to the listener
 * registered through setOnItemClickListener().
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravoza.utils.Wallpapermodel;

import java.util.ArrayList;
import java.util.List;

public class FrameListAdapter extends
        RecyclerView.Adapter<FrameListAdapter.ViewHolderList1> {

    RecyclerViewItemClickListener itemClickListener = null;
    List<Wallpapermodel> wallpapers = new ArrayList<>();
    /**
     * Shared with the caller and read again on every bind; if either flag list is shorter than
     * wallpapers, binding the extra rows throws IndexOutOfBoundsException.
     */
    List<Boolean> imageClickedFlags = new ArrayList<>();
    List<Boolean> isClickedFlags = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    Context context;
    private RequestOptions glideOptions;
    private int halfScreenWidth;
    private int thumbWidth;

    public FrameListAdapter(Context context, List<Wallpapermodel> wallpapers,List<Boolean> ImageListClick,List<Boolean> isClickList) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.imageClickedFlags = ImageListClick;
        this.isClickedFlags = isClickList;
        this.halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Half the screen width plus 90 pixels, for example 360 + 90 = 450 on a 720-pixel-wide
        // screen.
        this.thumbWidth = halfScreenWidth + 90;

        this.glideOptions = new RequestOptions();
        // Glide shows this placeholder drawable in each frame view until its image has loaded.
        glideOptions = glideOptions.placeholder(R.drawable.image_thumb);
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView frameImage;
        ImageView selectedImage;
        ProgressBar progressBar;
        private final RelativeLayout llLatestLayout;

        public ViewHolderList1(View view) {
            super(view);
            llLatestLayout = view.findViewById(R.id.llLatest);
            frameImage = view.findViewById(R.id.ImgFrameList);
            selectedImage = view.findViewById(R.id.ImgSelected);
            progressBar = view.findViewById(R.id.progressBar);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolderList1 holder,
                                 final int position) {
        context.getResources().getDisplayMetrics();
        final String paths = wallpapers.get(position).getPath();
        // The click is taken on the frame image itself, not the row, with the position and path
        // fixed at bind time and false as the last argument.
        holder.frameImage
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, v, paths,false);
                        }
                    }
                });

        // The dp conversions below use the system's display metrics, not the context's, so they
        // follow the device's default density.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float w=50;
        float h=70;
        float ww =    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,w,displayMetrics);
        float wh =     TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,h,displayMetrics);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams((int)ww, (int)wh);
        layoutParams.setMargins(3, 3, 3, 3);

        if (wallpapers.get(position).isFromAssets()) {

            Glide.with(context).load(Uri.parse(paths)).apply(glideOptions).into(holder.frameImage);

        } else {

            Glide.with(context).load(Uri.parse(paths)).apply(glideOptions).into(holder.frameImage);

        }
        // A 60 dp square, which is 120 pixels at density 2.0. The same LayoutParams object goes to
        // both the overlay and the frame image, so the two are the same size and centered in the
        // parent.
        float ww1 =    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,displayMetrics);
        RelativeLayout.LayoutParams  squareParams = new RelativeLayout.LayoutParams(
                (int)ww1, (int)ww1);

        squareParams.setMargins(0, 0, 0, 0);
        squareParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.selectedImage.setLayoutParams(squareParams);

        holder.frameImage.setLayoutParams(squareParams);
        holder.frameImage.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // When the flag is false, only non-asset items show the progress bar. Asset items hide it.
        if(!imageClickedFlags.get(position)){
           if(wallpapers.get(position).isFromAssets()){
                holder.progressBar.setVisibility(View.INVISIBLE);
            }else{
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }else{
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // A false entry makes the selection overlay visible; a true entry hides it.
        if(!isClickedFlags.get(position)){
            holder.selectedImage.setVisibility(View.VISIBLE);
        }else{
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.row_framelist, viewGroup, false);
        return new ViewHolderList1(layoutView);
    }

    public void setOnItemClickListener(
            RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Row count comes from the wallpaper list alone.
        return wallpapers.size();
    }
}
