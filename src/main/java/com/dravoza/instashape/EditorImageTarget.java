package com.dravoza.instashape;

import android.graphics.Bitmap;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class EditorImageTarget extends SimpleTarget<Bitmap> {
    final ResetClickListener listener;

    EditorImageTarget(final ResetClickListener listener, int width, int height) {
        super(width, height);
        this.listener = listener;
    }

    @Override
    @RequiresApi(api = 19)
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        ResetClickListener resetClickListener = listener;
        resetClickListener.activity.selectedFrame = resetClickListener.position;
        resetClickListener.activity.currentBitmap2 = bitmap;
        resetClickListener.activity.scratchView.setVisibility(0);
        listener.activity.scratchView.setBitmap(listener.activity.currentBitmap2);
        listener.activity.scratchView.refresh();
    }
}
