package com.dravoza.stickers;

import android.graphics.RectF;

/**
 * The axis-aligned box around a list of points.
 */
public final class BoundsCalculator {

    private BoundsCalculator() {
    }

    /**
     * Sets dst to the smallest box holding every x,y pair of pts.
     */
    public static void computeBounds(RectF dst, float[] pts) {
        dst.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 0; i + 1 < pts.length; i += 2) {
            dst.left = Math.min(dst.left, pts[i]);
            dst.right = Math.max(dst.right, pts[i]);
            dst.top = Math.min(dst.top, pts[i + 1]);
            dst.bottom = Math.max(dst.bottom, pts[i + 1]);
        }
    }
}
