/*
 * Flip icon action that passes direction code 2 to StickerView.flip.
 */
package com.dravoza.stickers;

public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 2;
    }

}
