/*
 * Shows a row of color swatches by tinting one shared asset PNG per item with the color at that
 * position. The colors and selectedStates lists are kept by reference and read by position. colors
 * sets the item count, so selectedStates needs at least as many entries. A tap on a swatch sends
 * its position, an empty value and a true flag to the listener set through setItemClickListener.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecyclerDrawColorAdapter extends RecyclerView.Adapter<RecyclerDrawColorAdapter.ViewHolderList1> {

    Context context;
    RecyclerViewItemClickListener clickListener = null;
    List<Integer> colors = new ArrayList<>();
    List<Boolean> selectedStates = new ArrayList<>();


    public RecyclerDrawColorAdapter(Context context, List<Integer> colors, List<Boolean> selectedStates) {
        this.selectedStates = selectedStates;
        this.context = context;
        this.colors = colors;
    }

    @Override
    public void onBindViewHolder(final ViewHolderList1 holder, final int position) {
        final Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each swatch is a tenth of the screen in each direction, e.g. 108 by 234 px on a 1080 by
        // 2340 px screen.
        params.width = metrics.widthPixels / 10;
        params.height = metrics.heightPixels / 10;

        holder.colorImage.setLayoutParams(params);
        // The listener field is read when the tap happens, so one set after binding still gets
        // clicks; the position is the one captured at this bind.
        holder.colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });


        try {
            AssetManager assetManager = context.getAssets();
            // The asset is opened and decoded again on every bind; on IOException the trace is
            // printed and no new bitmap is set.
            InputStream inputStream = assetManager.open("1_color-for-change.png");
            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A Canvas can only draw into a mutable bitmap, so the decoded image is copied with
            // the mutable flag before tintImage draws into it.
            Bitmap tintedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            tintedBitmap = tintImage(tintedBitmap, colors.get(position));
            holder.colorImage.setImageBitmap(tintedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // A true state hides the select overlay and false shows it; both branches give both views
        // the same tenth-of-screen size, and visibility is set each time so a recycled holder does
        // not keep its old state.
        if (selectedStates.get(position)) {
            params.width = metrics.widthPixels / 10;
            params.height = metrics.heightPixels / 10;
            holder.selectImage.setVisibility(View.INVISIBLE);
            holder.colorImage.setLayoutParams(params);
            holder.selectImage.setLayoutParams(params);
        } else {
            params.width = metrics.widthPixels / 10;
            params.height = metrics.heightPixels / 10;
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.colorImage.setLayoutParams(params);
            holder.selectImage.setLayoutParams(params);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_drawcolor, parent, false);

        return new ViewHolderList1(itemView);

    }

    /**
     * Row taps outside the swatch reach this holder's onClick, which takes no action; only
     * colorImage forwards to the adapter's listener.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView colorImage, selectImage;

        public ViewHolderList1(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.drawcolor_Iv);
            selectImage = itemView.findViewById(R.id.imgSelect);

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
        return colors.size();
    }

    // Redraws the bitmap in place through a lighting filter built from its top-left pixel and the given color
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the top-left pixel's channel over
        // 255, adds the color's channel and clamps at 255, ignoring both alphas; e.g. a top-left
        // channel of 128 turns 200 into about 100 before the color's channel is added.
        Canvas canvas = new Canvas(bitmap);
        int colorfil = bitmap.getPixel(0, 0);
        paint.setColorFilter(new LightingColorFilter(colorfil, color));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }
}
