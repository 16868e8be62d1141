/*
 * Shows banner images with captions in a RecyclerView, using the same row layout and 2:1 sizing as
 * the attractions list. Each row loads its banner path with Glide and writes the banner's name
 * into both text views. Tapping a row's main layout reports the position with an empty path and
 * true to the listener from setOnItemClickListener.
 */
package com.dravoza.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravoza.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class TopBannerListAdapter extends RecyclerView.Adapter<TopBannerListAdapter.ViewHolderList1> {
    /**
     * The caller's list kept by reference and public; binds and getItemCount read it live.
     */
    public List<BannerModel> banners = new ArrayList<>();
    Context context;
    /**
     * Stays null until setOnItemClickListener; taps before then are ignored.
     */
    RecyclerViewItemClickListener clickListener = null;

    private int columnWidth;
    private int rowHeight;


    private RequestOptions requestOptions;

    public TopBannerListAdapter(Context mainCategoryFragment,
                                List<BannerModel> Bannerimglist) {

        this.context = mainCategoryFragment;
        this.banners = Bannerimglist;

        // Empty options, so no placeholder is shown while a banner loads.
        requestOptions = new RequestOptions();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Half the screen width minus 40 px, for example 500 px at 1080 wide; it sets both
        // dimensions of each row.
        columnWidth = displayMetrics.widthPixels / 2 - 40;
        rowHeight = displayMetrics.heightPixels / 2;

    }

    public void onBindViewHolder(final ViewHolderList1 viewHolderList1, final int position) {

        // A 2:1 box of twice columnWidth by columnWidth, for example 1000 by 500 px.
        RelativeLayout.LayoutParams layoutParamsAtrection = new RelativeLayout.LayoutParams(columnWidth * 2, columnWidth);
        layoutParamsAtrection.setMargins(0, 0, 0, 0);

        // Captures this bind's position and checks the listener only at tap time.
        viewHolderList1.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });


        // Loads the banner path, parsed as a Uri, into the row image; recycled rows get a new
        // request on each bind.
        Glide.with(context).load(Uri.parse(banners.get(position).getPath())).apply(requestOptions).into
                (viewHolderList1.imageView);
        // Both text views get getNames(), so the second line repeats the name.
        String placeName = banners.get(position).getNames();
        String imageName = banners.get(position).getNames();

        viewHolderList1.nameText.setText(placeName);
        viewHolderList1.cityText.setText(imageName);

        // Set on each bind so recycled rows keep the computed size.
        viewHolderList1.mainLayout.setLayoutParams(layoutParamsAtrection);

    }

    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the same row layout as the attractions adapter, so the view ids below match
        // that layout.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_attrection, viewGroup, false);

        ViewHolderList1 viewHolderList1 = new ViewHolderList1(itemView);
        return viewHolderList1;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.clickListener = recyclerViewItemClickListener;
    }

    public int getItemCount() {
        return this.banners.size();
    }

    /**
     * Finds the row's views once by id; its empty whole-row handler leaves taps to the mainLayout
     * handler.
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
     * Checks the lowest bit: 3 gives true, 8 gives false.
     */
    boolean isOdd(int i) {
        return (i & 1) != 0;
    }
}
