/*
 * Shows template categories in a RecyclerView, one row each with a fixed drawable, the category
 * name and the category id. Row size is computed from the screen size when the adapter is built
 * and applied on every bind. Tapping a row's main layout reports the position with an empty path
 * and true to the listener from setOnItemClickListener.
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
import com.dravoza.model.TemplateCategoryListModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateCatgoryListAdapter extends RecyclerView.Adapter<TemplateCatgoryListAdapter.ViewHolderList1> {
    /**
     * The same list object the caller passed in, and public, so outside code can change what later
     * binds read.
     */
    public List<TemplateCategoryListModel> categories = new ArrayList<>();
    Context context;
    /**
     * Stays null until setOnItemClickListener; taps before then are ignored.
     */
    RecyclerViewItemClickListener clickListener = null;

    private int columnWidth;
    private int rowHeight;


    private RequestOptions requestOptions;

    public TemplateCatgoryListAdapter(Context mainCategoryFragment,
                                      List<TemplateCategoryListModel> TemplateCategotyList) {

        this.context = mainCategoryFragment;
        this.categories = TemplateCategotyList;

        requestOptions = new RequestOptions();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // A third of the screen width and a sixth of its height; for 1080x1920 px these are 360
        // and 320.
        columnWidth = displayMetrics.widthPixels / 3;
        rowHeight = displayMetrics.heightPixels / 6;

    }

    public void onBindViewHolder(final ViewHolderList1 viewHolderList1, final int position) {

        // Width is columnWidth plus 50 px, so a 1080x1920 screen gives 410 by 320 px for each row.
        RelativeLayout.LayoutParams layoutParamsAtrection = new RelativeLayout.LayoutParams(columnWidth + 50, rowHeight);
        layoutParamsAtrection.setMargins(0, 0, 0, 0);

        // Unlike the sticker adapter, this reports an empty path and true, because these rows
        // carry no path.
        viewHolderList1.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, view, "", true);
                }
            }
        });


        // Every category row shows the same bundled drawable, whatever its data.
        viewHolderList1.imageView.setImageDrawable
                (context.getResources().getDrawable(R.drawable.temp_teplate_category));

        String categoryName = categories.get(position).getCategoryName();
        String categoryId = categories.get(position).getCategoryId();

        viewHolderList1.nameText.setText(categoryName);
        // The category id is written into a visible text view next to the name.
        viewHolderList1.idText.setText(categoryId);

        // Set on every bind, so recycled rows always get the computed size.
        viewHolderList1.mainLayout.setLayoutParams(layoutParamsAtrection);

    }

    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_template_category, viewGroup, false);

        ViewHolderList1 viewHolderList1 = new ViewHolderList1(itemView);
        return viewHolderList1;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.clickListener = recyclerViewItemClickListener;
    }

    /**
     * Counts the public categories list, so changes made to it by outside code change the count at
     * the next query.
     */
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Holds the row's views, found once by id. Its own whole-row click handler is empty; taps come
     * through mainLayout instead.
     */
    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout mainLayout;
        ImageView imageView;
        TextView nameText,idText;

        public ViewHolderList1(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.LinMainTemplateCategory);
            this.imageView = view.findViewById(R.id.imageView);
            this.nameText =  view.findViewById(R.id.txtCategoryname);
            this.idText =  view.findViewById(R.id.txtCategoryid);
            view.setOnClickListener(this);
        }
        public void onClick(View view) {
        }
    }
    /**
     * Tests the lowest bit: 5 gives true, 4 gives false, and -3 gives true, because its
     * two's-complement low bit is 1.
     */
    boolean isOdd(int i) {
        return (i & 1) != 0;
    }
}
