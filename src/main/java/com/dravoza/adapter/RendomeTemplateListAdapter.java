/*
 * Binds template thumbnails and names into a grid and narrows them with a case-insensitive name
 * search. The constructor keeps the caller's list as the shown list and a separate copy as the
 * source, so filter can clear and rebuild the shown list from the copy and then notify the view.
 * Glide loads each thumbnail URI. Tapping a cell reports its position in the shown list with an
 * empty value and a true flag.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravoza.model.TemplateListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Template grid with a name filter. templates holds what is shown and allTemplates holds the full
 * set.
 */
public class RendomeTemplateListAdapter extends RecyclerView.Adapter<RendomeTemplateListAdapter.ViewHolderList1> {

    Context context;
    private RequestOptions requestOptions;
    private int thumbWidth, thumbHeight;
    public List<TemplateListModel> templates = new ArrayList<>();
    public List<TemplateListModel> allTemplates;
    RecyclerViewItemClickListener clickListener = null;

    public RendomeTemplateListAdapter(Context context, List<TemplateListModel> TemplateList) {
        this.context = context;
        // The shown list is the caller's own object, so filter's clear and add also change that
        // list; the copy below is what filter reads from.
        this.templates = TemplateList;
        List<TemplateListModel> original = new ArrayList<>();
        original.addAll(templates);
        this.allTemplates = original;
        requestOptions = new RequestOptions();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        thumbWidth = metrics.widthPixels / 2;
        // thumbWidth is half the screen width, e.g. 540 px on a 1080 px screen.
        thumbHeight = metrics.heightPixels / 2;
    }

    // Rebuilds the shown list from the full copy, keeping entries whose name contains the text
    public void filter(String charText) {
        // Both sides use the default locale, so "Sale" finds a name like "summer SALE"; empty text
        // restores every template from the copy.
        charText = charText.toLowerCase(Locale.getDefault());
        templates.clear();

        if (charText.length() == 0) {
            this.templates.addAll(this.allTemplates);
        } else {
            for (TemplateListModel wp : this.allTemplates) {
                if (wp.getBId().toLowerCase(Locale.getDefault()).contains(charText)) {
                    templates.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolderList1 holder, final int position) {

        // Both sizes derive from thumbWidth: with 540 px each cell is 530 px wide and 600 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth - 10, thumbWidth + 60);
        params.setMargins(0, 0, 0, 0);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The position indexes the filtered list, so after filter the listener has to
                    // look it up in templates, not in the full copy.
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });

        Glide.with(context).load(Uri.parse(templates.get(position).getThumbnail())).apply(requestOptions).into(holder.colorImage);
        String currentString = templates.get(position).getBId();
        Log.e("currentString=>", "" + currentString);
        holder.categoryName.setText(currentString);


        holder.container.setLayoutParams(params);


    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_rendome_template, parent, false);

        return new ViewHolderList1(itemView);

    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView colorImage, checkImage;
        TextView categoryName;
        RelativeLayout container;

        public ViewHolderList1(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.LinThumb);
            colorImage = itemView.findViewById(R.id.color_Iv);
            checkImage = itemView.findViewById(R.id.imgCheck);
            categoryName = itemView.findViewById(R.id.txtCategoryname);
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
        return templates.size();
    }

    /**
     * Tests the lowest bit: 5 & 1 is 1, so 5 is odd, and -3 & 1 is also 1, so negatives work too.
     */
    boolean isOdd(int val) {
        return (val & 1) != 0;
    }

}
