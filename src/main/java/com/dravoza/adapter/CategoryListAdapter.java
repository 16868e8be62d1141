/*
 * Lists CategoryModule names in a RecyclerView, showing each one through toSentenceCase and
 * narrowing the list with filterCategories. A tap on a row reaches a RecyclerViewItemClickListener
 * with the raw name. At construction the caller's list is copied into allCategories, while
 * displayedCategories remains the caller's list. Filtering clears and refills that list from the
 * copy, then every row is rebound. Two caller-owned Boolean lists, read by displayed position,
 * choose the progress bar's visibility and the label and icon colours.
 */
package com.dravoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.request.RequestOptions;
import com.dravoza.utils.CategoryModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * allCategories is the fixed source for filtering. Items the caller adds to its own list after
 * construction are missing from it and vanish on the next filter call.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolderList1> {
    List<CategoryModule> allCategories;
    Context context;
    RecyclerViewItemClickListener itemClickListener = null;
    List<CategoryModule> displayedCategories = new ArrayList();
    List<Boolean> selectedFlags = new ArrayList();
    List<Boolean> clickedFlags = new ArrayList();


    List<Integer> positions = new ArrayList();
    private int halfWidth;
    private RequestOptions requestOptions;
    private int thumbSize;

    /**
     * The copy into allCategories must follow the assignment of displayedCategories, since
     * filterCategories empties that list and can refill it only from the copy.
     */
    public CategoryListAdapter(Context context, List<CategoryModule> wallpaperArray, List<Boolean> ImageListClick, List<Boolean> isClicked) {
        this.context = context;
        this.displayedCategories = wallpaperArray;
        this.selectedFlags = ImageListClick;
        this.clickedFlags = isClicked;
        this.allCategories = new ArrayList();
        this.halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbSize = this.halfWidth + 90;
        this.requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
        this.allCategories.addAll(this.displayedCategories);
    }

    /**
     * Capitalises the first character and the first non-space after '.', '?' or '!', and
     * lower-cases everything else. For example, "good day! OK" becomes "Good day! Ok". Only ' '
     * keeps the wait going. Empty input returns an empty result, and null throws.
     */
    public static String toSentenceCase(String inputString) {

        // Guards charAt(0) below, which would throw on an empty string.
        if (inputString.length() == 0) {
            return "";
        }
        char firstChar = inputString.charAt(0);
        String result = "" + Character.toUpperCase(firstChar);
        boolean terminalCharacterEncountered = false;
        char[] terminalCharacters = {'.', '?', '!'};
        for (int i = 1; i < inputString.length(); i++) {
            char currentChar = inputString.charAt(i);
            // While the flag is set, spaces are copied as they are and the flag stays set. For
            // example, "a!   b" becomes "A!   B".
            if (terminalCharacterEncountered) {
                if (currentChar == ' ') {
                    result = result + currentChar;
                } else {
                    result = result + Character.toUpperCase(currentChar);
                    terminalCharacterEncountered = false;
                }
            } else {
                result = result + Character.toLowerCase(currentChar);
            }
            // The test runs after the character is appended, so a terminal is added unchanged and
            // then sets the flag. Two terminals in a row keep it set: "wait?! now" becomes "Wait?!
            // Now".
            for (char c : terminalCharacters) {
                if (currentChar == c) {
                    terminalCharacterEncountered = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Lower-cases the query in the default locale and keeps each category whose lower-cased name
     * contains it, in allCategories order. For example, "art" keeps "Art" and "Party". An empty
     * query restores all categories, and a null query or name throws. Both flag lists stay as they
     * are, so flag i belongs to whatever category is shown at position i.
     */
    public void filterCategories(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.displayedCategories.clear();
        Log.e("chartext..", "..." + charText.length());
        if (charText.length() == 0) {
            this.displayedCategories.addAll(this.allCategories);
        } else {
            for (CategoryModule wp : this.allCategories) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.displayedCategories.add(wp);
                }
            }
        }
        // Rebinds every row, since the filtered list may differ anywhere.
        notifyDataSetChanged();
    }

    /**
     * Each bind sets the listener, label text, bar visibility and both colours, so a recycled
     * holder keeps nothing from its previous row.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolderList1, final int i) {
        this.context.getResources().getDisplayMetrics();
        final String name = this.displayedCategories.get(i).getName();


        // Taps on container are ignored without a listener. The reported name is the raw one, not
        // the formatted label, and it is captured with i as of this bind.
        viewHolderList1.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CategoryListAdapter.this.itemClickListener != null) {
                    CategoryListAdapter.this.itemClickListener.onItemClick(i, view, name, false);
                }
            }
        });
        // Uses the system display metrics rather than those of context.
        Resources system = Resources.getSystem();
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, system.getDisplayMetrics());
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, system.getDisplayMetrics());
        // 48 dp is 144 px at density 3.0.
        float sidePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, system.getDisplayMetrics());
        RelativeLayout.LayoutParams squareParams = new RelativeLayout.LayoutParams((int) sidePx, (int) sidePx);
        squareParams.setMargins(3, 3, 3, 3);
        // For example, "SPORTS and games" appears as "Sports and games".
        viewHolderList1.label.setText(toSentenceCase(name));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) widthPx, (int) heightPx);
        layoutParams.setMargins(5, 5, 5, 5);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A true flag hides the bar with INVISIBLE; a false flag shows it, also on a recycled
        // holder that had hidden it.
        if (this.selectedFlags.get(i).booleanValue()) {
            viewHolderList1.progress.setVisibility(View.INVISIBLE);
        } else {
            viewHolderList1.progress.setVisibility(View.VISIBLE);
        }
        // A false flag gives the label #000000 and tints the icon #7C20FD. A true flag gives
        // #999da9 and #ffffff. Each branch sets both views, so a recycled row never shows a mix of
        // the two states.
        if (!this.clickedFlags.get(i).booleanValue()) {

            viewHolderList1.label.setTextColor(Color.parseColor("#000000"));
            viewHolderList1.selectedIcon.setColorFilter(Color.parseColor("#7C20FD"));


        } else {

            viewHolderList1.label.setTextColor(Color.parseColor("#999da9"));
            viewHolderList1.selectedIcon.setColorFilter(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolderList1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_categorylist, viewGroup, false));
    }

    public void setItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reads the filtered list, so the count changes after filterCategories.
        return this.displayedCategories.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        ImageView selectedIcon;

        ProgressBar progress;

        private final RelativeLayout container;

        /**
         * Resolves the row_categorylist views once per holder. An id the layout lacks leaves a
         * null field that throws on the first bind.
         */
        public ViewHolderList1(View view) {
            super(view);
            this.container = view.findViewById(R.id.llLatest);
            this.label = view.findViewById(R.id.txtCategoryName);
            this.selectedIcon = view.findViewById(R.id.ImgSelected);
            this.progress = view.findViewById(R.id.progressBar);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
