/*
 * Handles a sticker icon by passing the finished touch (the up event) to the view's typeface
 * handler; down and move do nothing.
 */
package com.dravoza.stickers;

import android.view.MotionEvent;

public class TypefaceEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.onTypefaceIconClicked();
    }
}
