/*
 * Stand-in for BSImagePicker (com.asksira.bsimagepicker), the image picker sheet of the home screen's collage
 * button, written for this app: the library can't be had here. A DialogFragment listing the device's images
 * (MediaStore, newest first) in a grid, thumbnails drawn by the host's ImageLoaderDelegate. In multi-select mode
 * the user ticks between the fewest and the most images and Done hands them to the host's
 * OnMultiImageSelectedListener; in single mode a tap hands one image to OnSingleImageSelectedListener. Cancelling
 * tells OnSelectImageCancelledListener. The host is the activity. Only the members the app calls, under the names
 * it calls them by; the provider authority is for the library's camera tile, which this stand-in has not.
 */
package com.asksira.bsimagepicker;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(Uri imageUri, ImageView ivImage);
    }

    public interface OnSelectImageCancelledListener {
        void onCancelled(boolean isMultiSelecting, String tag);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String providerAuthority) {
            args.putInt("maxDisplay", Integer.MAX_VALUE);
            args.putInt("min", 1);
            args.putInt("max", Integer.MAX_VALUE);
        }

        /** The most images the grid shows. */
        public Builder setMaximumDisplayingImages(int maxDisplayingImages) {
            args.putInt("maxDisplay", maxDisplayingImages);
            return this;
        }

        /** Multi-select mode. */
        public Builder isMultiSelect() {
            args.putBoolean("multi", true);
            return this;
        }

        /** The fewest images Done accepts. */
        public Builder setMinimumMultiSelectCount(int minimumMultiSelectCount) {
            args.putInt("min", minimumMultiSelectCount);
            return this;
        }

        /** The most images that can be ticked. */
        public Builder setMaximumMultiSelectCount(int maximumMultiSelectCount) {
            args.putInt("max", maximumMultiSelectCount);
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }

    private final List<Uri> images = new ArrayList<>();
    private final List<Uri> ticked = new ArrayList<>();
    private boolean multi;
    private int min, max;
    private Button done;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        multi = args.getBoolean("multi");
        min = args.getInt("min");
        max = args.getInt("max");
        loadImages(args.getInt("maxDisplay"));

        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = (ImageView) convertView;
                if (thumb == null) {
                    thumb = new ImageView(parent.getContext());
                    thumb.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                boolean on = ticked.contains(images.get(position));
                // A ticked image sits in a yellow border.
                int border = on ? cell / 12 : 0;
                thumb.setPadding(border, border, border, border);
                thumb.setBackgroundColor(on ? Color.YELLOW : Color.TRANSPARENT);
                ((ImageLoaderDelegate) getActivity()).loadImage(images.get(position), thumb);
                return thumb;
            }
        };

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageTapped(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 3 / 5));
        if (multi) {
            done = new Button(getContext());
            done.setOnClickListener(v -> {
                dismiss();
                ((OnMultiImageSelectedListener) getActivity()).onMultiImageSelected(new ArrayList<>(ticked), getTag());
            });
            root.addView(done);
            updateDone();
        }
        return root;
    }

    private void loadImages(int most) {
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (images.size() < most && cursor.moveToNext()) {
            images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
        }
        cursor.close();
    }

    private void onImageTapped(Uri uri) {
        if (!multi) {
            dismiss();
            ((OnSingleImageSelectedListener) getActivity()).onSingleImageSelected(uri, getTag());
            return;
        }
        if (ticked.contains(uri)) {
            ticked.remove(uri);
        } else if (ticked.size() < max) {
            ticked.add(uri);
        } else {
            Toast.makeText(getContext(), "At most " + max + " images", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("Done (" + ticked.size() + ")");
        done.setEnabled(ticked.size() >= min);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((OnSelectImageCancelledListener) getActivity()).onCancelled(multi, getTag());
    }
}
