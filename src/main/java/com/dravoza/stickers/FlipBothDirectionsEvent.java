package com.dravoza.stickers;

/**
 * Returns 3, which is the horizontal value 1 ORed with the vertical value 2.
 */
public class FlipBothDirectionsEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        // horizontal and vertical together
        return 3;
    }
}
