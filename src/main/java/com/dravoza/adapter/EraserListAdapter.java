/*
 * Shows eraser thumbnails from Wallpapermodel paths, each with a progress bar and a selection
 * overlay. Two Boolean lists supplied by the caller decide whether the progress bar and the
 * overlay are visible. All three lists are held by reference and indexed by adapter position, so
 * both flag lists must be at least as long as the wallpaper list. After changing them, the caller
 * has to notify the adapter for rows to redraw. A tap on a thumbnail image goes to the listener
 * set with setOnItemClickListener(), carrying the position and that item's path.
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

public class EraserListAdapter extends
        RecyclerView.Adapter<EraserListAdapter.ViewHolderList1> {

    RecyclerViewItemClickListener itemClickListener = null;
    List<Wallpapermodel> wallpapers = new ArrayList<>();
    /**
     * Both flag lists are shared with the caller, so values it changes are read on the next bind;
     * a list shorter than wallpapers makes binding throw IndexOutOfBoundsException.
     */
    List<Boolean> imageClickedFlags = new ArrayList<>();
    List<Boolean> isClickedFlags = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    Context context;
    private RequestOptions glideOptions;
    private int halfScreenWidth;
    private int thumbWidth;

    public EraserListAdapter(Context context, List<Wallpapermodel> wallpapers,List<Boolean> ImageListClick,List<Boolean> isClickList) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.imageClickedFlags = ImageListClick;
        this.isClickedFlags = isClickList;
        this.halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Half the screen width plus 90 pixels, for example 540 + 90 = 630 on a 1080-pixel-wide
        // screen.
        this.thumbWidth = halfScreenWidth + 90;

        this.glideOptions = new RequestOptions();
        // The placeholder drawable fills each image view while Glide is still loading its path.
        glideOptions = glideOptions.placeholder(R.drawable.image_thumb);
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView eraserImage;
        ImageView selectedImage;
        ProgressBar progressBar;
        private final RelativeLayout llLatestLayout;

        public ViewHolderList1(View view) {
            super(view);
            llLatestLayout = view.findViewById(R.id.llLatest);
            eraserImage = view.findViewById(R.id.ImgEraserList);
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
        // The listener is attached to the image view rather than the whole row. Position and path
        // are captured at bind time, and false is passed as the last argument.
        holder.eraserImage
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, v, paths,false);
                        }
                    }
                });

        // Dimensions are converted with system-wide display metrics rather than the context's, so
        // dp values follow the device's default density.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float w=50;
        float h=70;
        float ww =    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,w,displayMetrics);
        float wh =     TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,h,displayMetrics);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams((int)ww, (int)wh);
        layoutParams.setMargins(3, 3, 3, 3);

        if (wallpapers.get(position).isFromAssets()) {

            Glide.with(context).load(Uri.parse(paths)).apply(glideOptions).into(holder.eraserImage);

        } else {

            Glide.with(context).load(Uri.parse(paths)).apply(glideOptions).into(holder.eraserImage);

        }
        // A 60 dp square, which is 180 pixels at density 3.0. One LayoutParams instance is given
        // to both the overlay and the image, so the two views share that size and are centered in
        // the parent.
        float ww1 =    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,displayMetrics);
        RelativeLayout.LayoutParams  squareParams = new RelativeLayout.LayoutParams(
                (int)ww1, (int)ww1);

        squareParams.setMargins(0, 0, 0, 0);
        squareParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.selectedImage.setLayoutParams(squareParams);

        holder.eraserImage.setLayoutParams(squareParams);
        holder.eraserImage.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // When the flag is false and the item is not from assets, the progress bar shows. An asset
        // item or a true flag hides it.
        if(!imageClickedFlags.get(position)){
           if(wallpapers.get(position).isFromAssets()){
                holder.progressBar.setVisibility(View.INVISIBLE);
            }else{
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }else{
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // A false entry shows the selection overlay over the image; a true entry hides it.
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
                R.layout.row_eraserlist, viewGroup, false);
        return new ViewHolderList1(layoutView);
    }

    public void setOnItemClickListener(
            RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Row count follows only the wallpaper list; neither flag list is consulted here.
        return wallpapers.size();
    }
}
