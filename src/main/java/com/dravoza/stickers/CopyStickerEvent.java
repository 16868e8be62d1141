/*
 * Icon action that ignores press and drag and, on release, has the StickerView copy its current
 * sticker through copySticker.
 */
package com.dravoza.stickers;

import android.view.MotionEvent;

public class CopyStickerEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.copySticker();
    }
}
