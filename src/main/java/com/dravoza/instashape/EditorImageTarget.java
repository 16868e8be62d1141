/*
 * Glide target that installs a loaded pattern bitmap in the editor activity: it records the
 * position and bitmap, shows scratchView, hands it the bitmap and refreshes it.
 */
package com.dravoza.instashape;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class EditorImageTarget extends SimpleTarget<Bitmap> {
    final ResetClickListener listener;

    EditorImageTarget(final ResetClickListener listener, int width, int height) {
        // The width and height set the size Glide decodes to; ResetClickListener passes
        // Target.SIZE_ORIGINAL for both.
        super(width, height);
        this.listener = listener;
    }

    @Override
    @RequiresApi(api = 19)
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        listener.activity.selectedFrame = listener.position;
        listener.activity.patternBitmap = bitmap;
        listener.activity.scratchView.setVisibility(View.VISIBLE);
        listener.activity.scratchView.setBitmap(listener.activity.patternBitmap);
        listener.activity.scratchView.refresh();
    }
}
