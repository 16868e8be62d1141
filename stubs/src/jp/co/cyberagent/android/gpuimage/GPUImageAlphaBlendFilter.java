/* Stand-in filter for GPUImage (see GPUImage.java): keeps the values set on it. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageAlphaBlendFilter extends GPUImageFilter {
    private final float mix;
    private Bitmap bitmap;

    /** mix: how much of the second image shows over the first, 0 to 1. */
    public GPUImageAlphaBlendFilter(float mix) {
        this.mix = mix;
    }

    /** The second image, blended over the first. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
