/*
 * Callback that an icon forwards touch phases to; each method receives the StickerView it acts on
 * plus the raw event.
 */
package com.dravoza.stickers;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);
}
