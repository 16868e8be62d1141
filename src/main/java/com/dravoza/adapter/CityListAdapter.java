/*
 * Shows a list of city rows and lets callers narrow it with a text query. Each row has an image
 * loaded by Glide from the row's link and the city's name. filter() rebuilds the displayed list
 * from the snapshot and then notifies the RecyclerView, so getItemCount() and onBindViewHolder()
 * read the filtered list. Taps on a row's thumbnail area go to the listener set through
 * setOnItemClickListener().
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
import com.dravoza.model.CityListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for CityListModel rows. cityList is what is displayed. allCities is a full
 * snapshot taken at construction and is the only source filter() reads from.
 */
public class CityListAdapter extends
        RecyclerView.Adapter<CityListAdapter.ViewHolderList1> {

    RecyclerViewItemClickListener itemClickListener = null;
    public List<CityListModel> cityList = new ArrayList<CityListModel>();
    Context context;
    public List<CityListModel> allCities;
    private RequestOptions glideOptions;
    private int halfScreenWidth;
    private int halfScreenHeight;

    public CityListAdapter(Context context, List<CityListModel> cityList) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so filter() clears and refills the
        // very list object the caller passed in.
        this.cityList = cityList;
        // A separate copy is required because filter() clears cityList; without it every city
        // outside the current match would be lost after the first query.
        this.allCities = new ArrayList<CityListModel>();
        this.allCities.addAll(cityList);
        this.glideOptions = new RequestOptions();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Half the screen width in pixels, for example 540 on a 1080-pixel-wide screen;
        // onBindViewHolder sizes every thumbnail from it.
        this.halfScreenWidth = metrics.widthPixels / 2;
        this.halfScreenHeight = metrics.heightPixels / 2;
    }

    /**
     * Case-insensitive substring match on the city name in the default locale, so the query "par"
     * keeps "Paris". An empty query restores every city in snapshot order. A null query throws on
     * the first line.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.cityList.clear();

        if (charText.length() == 0) {
            this.cityList.addAll(this.allCities);
        } else {
            for (CityListModel town : this.allCities) {
                if (town.getCity().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    this.cityList.add(town);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView checkImage;
        ImageView colorImage;
        TextView categoryNameText;
        RelativeLayout thumbLayout;

        public ViewHolderList1(View view) {
            super(view);

            thumbLayout = view.findViewById(R.id.LinThumb);
            colorImage = view.findViewById(R.id.color_Iv);
            checkImage = view.findViewById(R.id.imgCheck);
            categoryNameText = view.findViewById(R.id.txtCategoryname);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolderList1 holder,
                                 final int position) {
        // Width is half the screen and height is 50 pixels more, for example 540 by 590 on a
        // 1080-pixel-wide screen.
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(
                halfScreenWidth, halfScreenWidth + 50);

        thumbParams.setMargins(0, 0, 0, 0);

        // The position is captured at bind time, so a click after the list changes without a
        // rebind reports the old index. An empty string and true are passed as the other two
        // arguments.
        holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v, "", true);
                }
            }
        });
        Glide.with(context).load(Uri.parse(cityList.get(position).getImageLink())).apply(glideOptions).into(holder.colorImage);

        String currentString = cityList.get(position).getCity();
        // Logs each bound city name at error level; appending an empty string means Log receives
        // the text "null" rather than a null message.
        Log.e("currentString=>", currentString + "");
        holder.categoryNameText.setText(currentString);

        holder.thumbLayout.setLayoutParams(thumbParams);

    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup,
                                              int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_item_citylist, viewGroup, false);


        return new ViewHolderList1(layoutView);
    }

    public void setOnItemClickListener(
            RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    /**
     * Tests only the lowest bit, so negative values work too: 3 and -3 give true, 4 gives false.
     */
    boolean isOdd(int value) {
        return (value & 0x01) != 0;
    }
}
