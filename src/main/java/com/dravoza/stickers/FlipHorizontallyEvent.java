/*
 * Flip icon action that passes direction code 1 to StickerView.flip.
 */
package com.dravoza.stickers;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
