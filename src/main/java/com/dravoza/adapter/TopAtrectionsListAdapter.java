/*
 * Shows places in a RecyclerView, one row each with a fixed drawable, the place name and the city
 * name. Each row is a 2:1 box whose size is computed from the screen width when the adapter is
 * built. Tapping a row's main layout reports the position with an empty path and true to the
 * listener set through setOnItemClickListener.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.request.RequestOptions;
import com.dravoza.model.PlaceDetailListModel;

import java.util.ArrayList;
import java.util.List;

public class TopAtrectionsListAdapter extends RecyclerView.Adapter<TopAtrectionsListAdapter.ViewHolderList1> {
    /**
     * The caller's list kept by reference and public, so outside changes show at later binds and
     * in getItemCount.
     */
    public List<PlaceDetailListModel> places = new ArrayList<>();
    Context context;
    /**
     * Stays null until setOnItemClickListener; taps before then do nothing.
     */
    RecyclerViewItemClickListener clickListener = null;

    private int columnWidth;
    private int rowHeight;


    private RequestOptions requestOptions;

    public TopAtrectionsListAdapter(Context mainCategoryFragment,
                                    List<PlaceDetailListModel> TopAtrectionList) {

        this.context = mainCategoryFragment;
        this.places = TopAtrectionList;

        requestOptions = new RequestOptions();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Half the screen width minus 40 px; for example, 1080 px wide gives 500.
        columnWidth = displayMetrics.widthPixels / 2 - 40;
        rowHeight = displayMetrics.heightPixels / 2;

    }

    public void onBindViewHolder(final ViewHolderList1 viewHolderList1, final int position) {

        // Width is twice columnWidth and height is columnWidth, a 2:1 box; at 1080 px wide that is
        // 1000 by 500.
        RelativeLayout.LayoutParams layoutParamsAtrection = new RelativeLayout.LayoutParams(columnWidth * 2, columnWidth);
        layoutParamsAtrection.setMargins(0, 0, 0, 0);

        // Captures this bind's position, and reads clickListener only when tapped.
        viewHolderList1.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });


        // Every place row shows the same bundled image, whatever its data.
        viewHolderList1.imageView.setImageDrawable
                (context.getResources().getDrawable(R.drawable.slider_temp));

        String placeName = places.get(position).getPlaceName();
        String cityName = places.get(position).getCityName();

        viewHolderList1.nameText.setText(placeName);
        viewHolderList1.cityText.setText(cityName);

        // Applied on each bind, so recycled rows never keep an older size.
        viewHolderList1.mainLayout.setLayoutParams(layoutParamsAtrection);

    }

    /**
     * Inflates list_item_attrection, whose ids the holder looks up.
     */
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_attrection, viewGroup, false);

        ViewHolderList1 viewHolderList1 = new ViewHolderList1(itemView);
        return viewHolderList1;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.clickListener = recyclerViewItemClickListener;
    }

    public int getItemCount() {
        return this.places.size();
    }

    /**
     * Finds the row's views once by id. The whole-row click handler is empty, so only the
     * mainLayout handler reports taps.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout mainLayout;
        ImageView imageView;
        TextView nameText, cityText;

        public ViewHolderList1(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.LinMainTopAtrection);
            this.imageView = view.findViewById(R.id.imageView);
            this.nameText =  view.findViewById(R.id.txtPlacename);
            this.cityText =  view.findViewById(R.id.txtCityName);
            view.setOnClickListener(this);
        }
        public void onClick(View view) {
        }
    }
    /**
     * Tests the lowest bit: 7 gives true, 0 gives false, and negative odd numbers give true as
     * well.
     */
    boolean isOdd(int i) {
        return (i & 1) != 0;
    }
}
