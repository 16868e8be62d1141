/*
 * Shows a row of color swatches by tinting one asset image with each color from the list, and
 * marks rows by a parallel Boolean list. Each bind decodes the asset, copies it to a mutable
 * bitmap, tints it through tintImage and sizes the swatch to a tenth of the screen in each
 * direction. The Boolean list must be at least as long as the color list, since both are read by
 * the same position. Taps report the position with an empty string and true.
 */
package com.dravoza.adapter;

import android.content.Context;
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

public class RecyclerColor_Adapter extends RecyclerView.Adapter<RecyclerColor_Adapter.ViewHolderList1>
{
	List<Integer> colors = new ArrayList<>();
	List<Boolean> selectedFlags = new ArrayList<>();
	Context context;
	RecyclerViewItemClickListener itemClickListener = null;

	public RecyclerColor_Adapter(Context context, List<Integer> images, List<Boolean> selectedFlag) {
		super();
		this.selectedFlags = selectedFlag;
		this.context = context;
		this.colors = images;
	}

	// Recolors the bitmap in place, using its top-left pixel as the multiply color.
	public static Bitmap tintImage(Bitmap bitmap, int color) {
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bitmap);
		// getPixel(0, 0) needs a bitmap of at least 1x1, and the Canvas above needs a mutable
		// bitmap, which is why the caller passes a mutable copy.
		int oldColor = bitmap.getPixel(0, 0);
			// The given color is the additive term: each channel becomes channel*mul/255 + add,
			// clamped to 255; e.g. 200 with mul 128 and add 40 gives 100 + 40 = 140.
			paint.setColorFilter(new LightingColorFilter(oldColor, color));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			return bitmap;



	}

	public void onBindViewHolder(RecyclerColor_Adapter.ViewHolderList1 viewholder, final int itemPosition) {
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();


		// A 1080x1920 screen gives a 108x192 swatch; width and height follow the screen
		// separately, so swatches are square only on a square screen.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = displaymetrics.widthPixels / 10;
		lp.height = displaymetrics.heightPixels / 10;
		viewholder.colorImage.setLayoutParams(lp);
		viewholder.colorImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (RecyclerColor_Adapter.this.itemClickListener != null) {
					RecyclerColor_Adapter.this.itemClickListener.onItemClick(itemPosition, view,"",true);
				}
			}
		});
		try {
            // The asset is decoded again on every bind; if opening fails, the exception is printed
            // and the view keeps whatever bitmap it had, which for a recycled row is another
            // color.
            InputStream in = context.getAssets().open("1_color-for-change.png");
            Bitmap planeMask = BitmapFactory.decodeStream(in);
            in.close();
            // The copy is mutable so tintImage can draw into it, leaving the decoded asset bitmap
            // itself untouched.
            Bitmap bg = tintImage(
                    planeMask.copy(Bitmap.Config.ARGB_8888, true), colors.get(itemPosition));

            viewholder.colorImage.setImageBitmap(bg);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }


		// A true flag hides the selection mark and false shows it; both branches reapply the same
		// size, so the swatch dimensions stay fixed.
		if (selectedFlags.get(itemPosition)) {
			lp.width = displaymetrics.widthPixels / 10;
			lp.height = displaymetrics.heightPixels / 10;
			viewholder.selectedMark.setVisibility(View.INVISIBLE);
			viewholder.colorImage.setLayoutParams(lp);
		} else {
			lp.width = displaymetrics.widthPixels / 10;
			lp.height = displaymetrics.heightPixels / 10;
			viewholder.selectedMark.setVisibility(View.VISIBLE);
			viewholder.colorImage.setLayoutParams(lp);
		}
	}



	public RecyclerColor_Adapter.ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
		RecyclerColor_Adapter.ViewHolderList1 viewHolderList1 = new RecyclerColor_Adapter.ViewHolderList1(view);
		return viewHolderList1;
	}

	public void setItemClickListener(RecyclerViewItemClickListener eventClickInterface) {
		this.itemClickListener = eventClickInterface;
	}

	public int getItemCount() {
		// Only the color list sets the count; the flag list is read by the same positions.
		return this.colors.size();
	}

	public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView colorImage,selectedMark;

		public ViewHolderList1(View v) {
			super(v);
			this.colorImage = v.findViewById(R.id.color_Iv);
			this.selectedMark =  v.findViewById(R.id.imgSelect);
			v.setOnClickListener(this);
		}

		public void onClick(View view) {
		}
	}
}
