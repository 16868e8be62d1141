/*
 * Base for flip icon actions: press and drag do nothing, and on release it calls StickerView.flip
 * with the code the subclass's getFlipDirection returns.
 */
package com.dravoza.stickers;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flip(getFlipDirection());
    }

    protected abstract int getFlipDirection();
}
