/*
 * Shows a filterable list of CategoryModule names in a RecyclerView, with each label passed
 * through toSentenceCase. A tap on a row is reported to a RecyclerViewItemClickListener together
 * with the raw name. The constructor copies the caller's list into allCategories, while
 * displayedCategories stays the caller's own list. filterCategories clears and refills that list
 * from the copy and then has every row rebound. Two caller-owned Boolean lists, read by displayed
 * position, set the progress bar's visibility and the label and icon colours.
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
 * allCategories is the master list filtering draws from. Items the caller adds to its own list
 * after construction are not in it, so the next filter call drops them.
 */
public class BKGCategoryListAdapter extends RecyclerView.Adapter<BKGCategoryListAdapter.ViewHolderList1> {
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
     * The copy into allCategories has to follow the assignment of displayedCategories, because
     * filterCategories clears that list and can restore it only from the copy.
     */
    public BKGCategoryListAdapter(Context context, List<CategoryModule> wallpaperArray, List<Boolean> ImageListClick, List<Boolean> isClicked) {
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
     * Upper-cases the first character and the first non-space after '.', '?' or '!', and
     * lower-cases the rest. For example, "hello. WORLD" becomes "Hello. World". Only ' ' counts as
     * a gap; any other character ends the wait. Empty input returns an empty result, and null
     * throws.
     */
    public static String toSentenceCase(String inputString) {

        // Needed because charAt(0) below throws on an empty string.
        if (inputString.length() == 0) {
            return "";
        }
        char firstChar = inputString.charAt(0);
        String result = "" + Character.toUpperCase(firstChar);
        boolean terminalCharacterEncountered = false;
        char[] terminalCharacters = {'.', '?', '!'};
        for (int i = 1; i < inputString.length(); i++) {
            char currentChar = inputString.charAt(i);
            // Spaces after a terminal character are copied unchanged and keep the flag set. For
            // example, "ok.  yes" becomes "Ok.  Yes".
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
            // The check runs after the character is appended, so punctuation passes through the
            // case calls unchanged. A terminal right after another sets the flag again: "hi?! yo"
            // becomes "Hi?! Yo".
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
     * Matches by case-insensitive substring in the default locale and keeps the order of
     * allCategories. For example, "ab" keeps "Abstract" and "Lab". An empty query restores every
     * category, and a null query or a null category name throws. The flag lists are not filtered,
     * so flag i applies to whichever category now sits at position i.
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
        // Rebinds every row, since the list may have grown or shrunk in any way.
        notifyDataSetChanged();
    }

    /**
     * Sets the listener, label, bar visibility and both colours on every bind, so a recycled
     * holder keeps nothing from its previous item.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolderList1 viewHolderList1, final int i) {
        this.context.getResources().getDisplayMetrics();
        final String name = this.displayedCategories.get(i).getName();


        // Taps on container are dropped while no listener is set. name is reported raw, not as the
        // sentence-cased label, and it is captured with i as of this bind.
        viewHolderList1.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BKGCategoryListAdapter.this.itemClickListener != null) {
                    BKGCategoryListAdapter.this.itemClickListener.onItemClick(i, view, name, false);
                }
            }
        });
        // Uses the system display metrics, not those of context.
        Resources system = Resources.getSystem();
        float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, system.getDisplayMetrics());
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, system.getDisplayMetrics());
        // 48 dp is 144 px at density 3.0. The cast truncates.
        float sidePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, system.getDisplayMetrics());
        RelativeLayout.LayoutParams squareParams = new RelativeLayout.LayoutParams((int) sidePx, (int) sidePx);
        squareParams.setMargins(3, 3, 3, 3);
        // For example, "NATURE photos" is shown as "Nature photos".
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
        // A false flag gives the label #454546 and tints the icon #454546. A true flag gives
        // #999da9 and #ffffff. Each branch sets both views, so recycling cannot leave the other
        // state behind.
        if (!this.clickedFlags.get(i).booleanValue()) {

            viewHolderList1.label.setTextColor(Color.parseColor("#454546"));
            viewHolderList1.selectedIcon.setColorFilter(Color.parseColor("#454546"));


        } else {

            viewHolderList1.label.setTextColor(Color.parseColor("#999da9"));
            viewHolderList1.selectedIcon.setColorFilter(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolderList1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bkg_categorylist, viewGroup, false));
    }

    public void setItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.itemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the count drops after a narrowing filterCategories call.
        return this.displayedCategories.size();
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        ImageView selectedIcon;

        ProgressBar progress;

        private final RelativeLayout container;

        /**
         * Resolves the row_bkg_categorylist views once per holder. A missing id leaves a null
         * field that throws on the first bind.
         */
        public ViewHolderList1(View view) {
            super(view);
            this.container = view.findViewById(R.id.llbkgLatest);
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
