/*
 * Lists font preview images from Uri strings supplied by the caller, loading each into a row with
 * Glide and tinting a selection marker from a parallel Boolean list. Both lists are held by
 * reference and indexed by position, so the flag list must be at least as long as the font list or
 * binding throws. Taps on a preview go to the listener set with setOnItemClickListener().
 */
package com.dravoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FontsAdapter extends
        RecyclerView.Adapter<FontsAdapter.ViewHolderList1> {

    RecyclerViewItemClickListener itemClickListener = null;
    List<String> fonts = new ArrayList<>();
    List<Boolean> imageClickedFlags = new ArrayList<>();
    Context context;
    private RequestOptions glideOptions;
    private int halfScreenWidth;
    private int thumbWidth;

    public FontsAdapter(Context context, List<String> fonts,List<Boolean> ImageListClick) {
        // Shared with the caller, so a changed flag takes effect the next time that row is bound.
        this.imageClickedFlags = ImageListClick;
        this.context = context;
        this.fonts = fonts;
        this.halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Half the screen width plus 90 pixels, for example 630 on a 1080-pixel-wide screen.
        this.thumbWidth = halfScreenWidth + 90;

        this.glideOptions = new RequestOptions();
        glideOptions = glideOptions.placeholder(R.drawable.image_thumb);
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView fontImage;
        ImageView selectedImage;

        private TextView fontNameText;

        public ViewHolderList1(View view) {
            super(view);
            fontNameText = view.findViewById(R.id.txtFonts);
            fontImage = view.findViewById(R.id.imgFonts);
            selectedImage = view.findViewById(R.id.ImgSelected);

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
        // Each string serves both as the Uri Glide loads and as the path handed to the click
        // listener.
        final String paths = fonts.get(position);
        holder.fontImage
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Position and path are those captured when the row was bound; false
                            // is passed as the last argument.
                            itemClickListener.onItemClick(position, v, paths,false);
                        }
                    }
                });



        Glide.with(context).load(Uri.parse(paths)).apply(glideOptions).into(holder.fontImage);


        // SRC_IN keeps the marker's shape from its alpha and paints it a single color: the
        // selection color for a false flag, the trans color for a true one.
        if(!imageClickedFlags.get(position)){
            holder.selectedImage.setColorFilter(context.getResources().getColor(R.color.selection), PorterDuff.Mode.SRC_IN);
        }else{
            holder.selectedImage.setColorFilter(context.getResources().getColor(R.color.trans), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.row_fonts, viewGroup, false);

        return new ViewHolderList1(layoutView);
    }

    public void setOnItemClickListener(
            RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Row count follows only the font list.
        return fonts.size();
    }
}
