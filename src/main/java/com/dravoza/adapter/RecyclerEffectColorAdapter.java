/*
 * Shows a row of effect color swatches, each a shared asset PNG tinted by tintImage with the color
 * at its position, with a none marker on the first item. The colors and selectedStates lists come
 * from the caller by reference and are read by position. colors sets the item count, so
 * selectedStates must be at least that long. Tapping a swatch sends its position, an empty value
 * and a true flag to the listener given through setItemClickListener.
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

public class RecyclerEffectColorAdapter extends RecyclerView.Adapter<RecyclerEffectColorAdapter.ViewHolderList1> {

    Context context;
    RecyclerViewItemClickListener clickListener = null;
    List<Integer> colors = new ArrayList<>();
    List<Boolean> selectedStates = new ArrayList<>();

    public RecyclerEffectColorAdapter(Context context, List<Integer> colors, List<Boolean> selectedStates) {
        this.selectedStates = selectedStates;
        this.context = context;
        this.colors = colors;
    }

    @Override
    public void onBindViewHolder(final ViewHolderList1 holder, final int position) {
        final Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each swatch takes a tenth of the screen width and height, e.g. 108 by 234 px on a 1080
        // by 2340 px screen.
        params.width = metrics.widthPixels / 10;
        params.height = metrics.heightPixels / 10;

        holder.effectImage.setLayoutParams(params);
        // The listener is looked up at tap time, and the reported position is the one captured at
        // this bind.
        holder.effectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });


        try {
            AssetManager assetManager = context.getAssets();
            // The PNG is decoded on each bind; if opening fails the trace is printed and no new
            // bitmap is set on the holder.
            InputStream inputStream = assetManager.open("1_color-for-change.png");
            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // The copy is made mutable because tintImage builds a Canvas over the bitmap and draws
            // into it.
            Bitmap tintedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            tintedBitmap = tintImage(tintedBitmap, colors.get(position));
            holder.effectImage.setImageBitmap(tintedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // True hides the select overlay and false shows it; both branches apply the same size to
        // both views and always set visibility, so recycled holders are reset.
        if (selectedStates.get(position)) {
            params.width = metrics.widthPixels / 10;
            params.height = metrics.heightPixels / 10;
            holder.selectImage.setVisibility(View.INVISIBLE);
            holder.effectImage.setLayoutParams(params);
            holder.selectImage.setLayoutParams(params);
        } else {
            params.width = metrics.widthPixels / 10;
            params.height = metrics.heightPixels / 10;
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.effectImage.setLayoutParams(params);
            holder.selectImage.setLayoutParams(params);
        }

        // The first item is the "no effect" entry
        if (position == 0) {
            holder.noneImage.setVisibility(View.VISIBLE);
            holder.selectImage.setVisibility(View.INVISIBLE);
        } else {
            holder.noneImage.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_effectcolor, parent, false);

        return new ViewHolderList1(itemView);

    }

    /**
     * Row taps outside effectImage reach this holder's onClick, which takes no action.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView effectImage, selectImage, noneImage;

        public ViewHolderList1(View itemView) {
            super(itemView);
            effectImage = itemView.findViewById(R.id.effectcolor_Iv);
            selectImage = itemView.findViewById(R.id.imgSelect);
            noneImage = itemView.findViewById(R.id.imgNone);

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
        // Each RGB channel is scaled by the top-left pixel's channel over 255, then the color's
        // channel is added and clamped at 255; alphas of both are ignored, so a top-left channel
        // of 255 leaves 200 unchanged before the addition.
        Canvas canvas = new Canvas(bitmap);
        int colorfil = bitmap.getPixel(0, 0);
        paint.setColorFilter(new LightingColorFilter(colorfil, color));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }
}
