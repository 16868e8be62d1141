/*
 * Glide listener for one pattern image: whether the load succeeds or fails, it sets that pattern's
 * entry in patternSelected to true and refreshes that adapter item.
 */
package com.dravoza.instashape;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class EditorImageListener implements RequestListener<Bitmap> {
    final ResetClickListener listener;

    EditorImageListener(final ResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        listener.activity.patternSelected.set(listener.position, true);
        listener.activity.patternAdapter.notifyItemChanged(listener.position);
        // Returning false lets Glide go on to pass the result or the failure to the request's
        // target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        listener.activity.patternSelected.set(listener.position, true);
        listener.activity.patternAdapter.notifyItemChanged(listener.position);
        return false;
    }
}
