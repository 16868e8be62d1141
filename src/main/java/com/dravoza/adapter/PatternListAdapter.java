/*
 * Shows wallpaper thumbnails from a list of Wallpapermodel entries, loading each path with Glide
 * and overlaying a progress bar and a badge whose visibility comes from two Boolean lists. The
 * three lists are read by the same adapter position, so each flag list must be at least as long as
 * the wallpaper list that getItemCount reports. A changed flag shows only after that row is
 * rebound, because onBindViewHolder is the only place that reads the flags. Taps on the thumbnail
 * report the position and the item's path.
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

public class PatternListAdapter extends RecyclerView.Adapter<PatternListAdapter.ViewHolderList1>
{
    List<Wallpapermodel> wallpapers = new ArrayList<>();
    /**
     * Per-position flag: true hides that row's progress bar; false shows it unless the item comes
     * from assets.
     */
    List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Per-position flag: false shows the selected badge, true hides it.
     */
    List<Boolean> clickedFlags = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();
    Context context;
    RecyclerViewItemClickListener itemClickListener = null;
    private int baseSize;
    private int paddedSize;
    private RequestOptions requestOptions;

    /**
     * Keeps references to the caller's three lists; the placeholder option is built once and
     * reused for every Glide load.
     */
    public PatternListAdapter(Context context, List<Wallpapermodel> wallpapers, List<Boolean> selectedFlags, List<Boolean> patternFlags)
    {
        super();
        this.context = context;
        this.wallpapers = wallpapers;
        this.selectedFlags = selectedFlags;
        this.clickedFlags = patternFlags;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        this.baseSize = (displaymetrics.widthPixels) / 2;
        this.paddedSize = this.baseSize + 90;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
    }

    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(PatternListAdapter.ViewHolderList1 viewholder, final int itemPosition)
    {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // The path is read once here and captured by the tap handler, so a tap reports the path
        // the row had when it was bound.
        final String path = wallpapers.get(itemPosition).getPath();
        viewholder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PatternListAdapter.this.itemClickListener != null) {
                    PatternListAdapter.this.itemClickListener.onItemClick(itemPosition, view,path,false);
                }
            }
        });

        Resources r = Resources.getSystem();
        float pxImage = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
        float pxSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, r.getDisplayMetrics());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int)pxImage,(int)pxSpace);
        lp2.setMargins(3, 3,3,3);


        // The path is parsed as a Uri and loaded into the thumbnail, with the placeholder drawable
        // shown until Glide delivers the image.
        if (wallpapers.get(itemPosition).isFromAssets()) {
            Glide.with(context).load(Uri.parse(path)).apply(requestOptions).into(viewholder.thumbnail);
        }
        else
            Glide.with(context).load(Uri.parse(path)).apply(requestOptions).into(viewholder.thumbnail);

        // Converts 60dp to pixels using the system display density, e.g. 180px at density 3.0; the
        // float is truncated to int below.
        float pxSpace1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)pxSpace1,(int)pxSpace1);
        lp1.setMargins(0, 0,0,0);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Thumbnail and badge share one params object, so both occupy the same centered square.
        viewholder.selectedBadge.setLayoutParams(lp1);
        viewholder.thumbnail.setLayoutParams(lp1);
        // FIT_CENTER keeps the whole image visible inside the square, scaling it down with empty
        // bands rather than cropping.
        viewholder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // An asset item needs no download, so its bar is hidden whatever its flag.
        if (!selectedFlags.get(itemPosition)) {
            // show progressbar
            if (!wallpapers.get(itemPosition).isFromAssets())
                viewholder.progressBar.setVisibility(View.VISIBLE);
            else
                viewholder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            // hide progressbar
            viewholder.progressBar.setVisibility(View.INVISIBLE);
        }
        // Both branches set the badge's visibility, so a recycled row never keeps the previous
        // row's badge state.
        if (!clickedFlags.get(itemPosition)) {
            viewholder.selectedBadge.setVisibility(View.VISIBLE);
        } else {
            viewholder.selectedBadge.setVisibility(View.INVISIBLE);
        }
    }

    public PatternListAdapter.ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_patternlist,parent,false);
        PatternListAdapter.ViewHolderList1 viewHolderList1 = new PatternListAdapter.ViewHolderList1(view);
        return viewHolderList1;
    }

    public void setItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    public int getItemCount() {
        // Only the wallpaper list sets the count; the flag lists are not checked against it.
        return this.wallpapers.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selectedBadge;
        private final RelativeLayout container;
        ProgressBar progressBar;
        ImageView thumbnail;

        public ViewHolderList1(View v) {
            super(v);

            this.container = v.findViewById(R.id.llLatest);
            this.thumbnail = v.findViewById(R.id.ImgPatternList);
            this.selectedBadge = v.findViewById(R.id.ImgSelected);
            this.progressBar = v.findViewById(R.id.progressBar);
            v.setOnClickListener(this);
        }

        public void onClick(View view) {
        }
    }
}
