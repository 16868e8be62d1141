/*
 * Shows a list of wallpaper models as small sticker thumbnails in a RecyclerView. Each image is
 * loaded from its path with Glide, with a placeholder, and sized to a 60dp square. Two Boolean
 * lists, indexed by the same position as the models, decide whether each row shows a loading
 * spinner and a selection mark. Tapping the image sends the position, the view, the path and false
 * to the listener set through setOnItemClickListener.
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

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolderList1> {
    Context context;
    /**
     * Stays null until setOnItemClickListener is called; the bind-time tap handler checks for
     * null, so taps before then do nothing.
     */
    RecyclerViewItemClickListener clickListener = null;
    List<Wallpapermodel> wallpapers = new ArrayList<Wallpapermodel>();
    /**
     * For each position, true hides the progress spinner. It is read at the same index as
     * wallpapers, so it must be at least as long.
     */
    List<Boolean> imageClickStates = new ArrayList<Boolean>();
    /**
     * For each position, true shows the selected overlay and false removes it with GONE. It must
     * cover every index of wallpapers.
     */
    List<Boolean> clickedStates = new ArrayList<Boolean>();
    List<Integer> positions = new ArrayList<Integer>();

    private int columnWidth;
    private int itemWidth;


    private RequestOptions requestOptions;
    /**
     * Keeps the caller's three lists by reference and replaces the empty field initializers. Later
     * changes the caller makes to these lists show up at the next bind.
     */
    public StickerAdapter(Context wallpaperActivity, List<Wallpapermodel> wallpapermodels, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = wallpaperActivity;
        wallpapers = wallpapermodels;
        imageClickStates = ImageListClick;
        clickedStates = isClicked;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Half the screen width in pixels; for example, 1080 px gives a columnWidth of 540 and an
        // itemWidth of 630.
        columnWidth = displayMetrics.widthPixels / 2;
        itemWidth = columnWidth + 90;

        // Glide shows this drawable while each thumbnail is loading.
        requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);

    }

    /**
     * Rebinds every view a recycled holder owns from the model and the two state lists at this
     * position.
     */
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolder, final int position) {
        context.getResources().getDisplayMetrics();

        final String path = wallpapers.get(position).getPath();

        // A new handler is set on each bind and captures this bind's position and path. It reads
        // clickListener only when tapped, so a listener set after binding is still used.
        viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, path, false);
                }
            }
        });


        // Uses the system's display metrics, not the metrics from this adapter's context.
        Resources r = Resources.getSystem();

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, r.getDisplayMetrics());

        // Converts 60dp to pixels; at density 3.0 this gives 180.0, and the int cast below
        // truncates any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) px, (int) px);
        layoutParams.setMargins(0, 0, 0, 0);

        // Both branches issue the same Glide load, so asset and non-asset paths are both fetched
        // through Uri.parse(path).
        if (wallpapers.get(position).isFromAssets()) {

            Glide.with(context).load(Uri.parse(path)).apply(requestOptions).into(viewHolder.stickerImage);
        } else {
            Glide.with(context).load(Uri.parse(path)).apply(requestOptions).into(viewHolder.stickerImage);
        }


        // FIT_CENTER scales the whole image into the 60dp square and keeps its aspect ratio.
        viewHolder.stickerImage.setLayoutParams(layoutParams);
        viewHolder.stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // INVISIBLE hides the spinner but keeps its space. VISIBLE is set only for items not from
        // assets; asset items with a false state get INVISIBLE too.
        if (imageClickStates.get(position)) {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        } else {

            if (!wallpapers.get(position).isFromAssets()) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        }


        // Both states are always set explicitly, because a recycled holder would otherwise keep
        // the previous row's overlay visibility.
        if (clickedStates.get(position)) {
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedImage.setVisibility(View.GONE);

        }
    }

    /**
     * Inflates with attachToRoot set to false, because the RecyclerView attaches the row itself.
     */
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false);

        ViewHolderList1 viewHolderList1 = new ViewHolderList1(itemView);
        return viewHolderList1;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.clickListener = recyclerViewItemClickListener;
    }

    /**
     * The count comes only from wallpapers; the two state lists are indexed up to this size.
     */
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Looks up the row's views once per holder. The whole-row click handler does nothing, so taps
     * are reported only through the image handler set in onBindViewHolder.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView stickerImage;
        ProgressBar progressBar;
        ImageView selectedImage;
        private final RelativeLayout latestLayout;

        public ViewHolderList1(View view) {
            super(view);

            this.latestLayout = view.findViewById(R.id.llLatest);

            this.selectedImage = view.findViewById(R.id.ImgSelected);
            this.stickerImage = view.findViewById(R.id.ImgSticker);
            this.progressBar = view.findViewById(R.id.progressBar);

            view.setOnClickListener(this);
        }

        public void onClick(View view) {

        }


    }
}
