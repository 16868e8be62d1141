/*
 * Stand-in for GPUImage's renderer (jp.co.cyberagent.android.gpuimage), written for this app: GL does not run
 * in its host, so nothing is rendered. It keeps the image and the filter it is given and hands back plain
 * ARGB_8888 copies of the image, unfiltered. Only the members the app calls, under the names it calls them by.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    public interface ResponseListener<T> {
        void response(T item);
    }

    public GPUImage(Context context) {
    }

    /** Sets the image to work on. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Sets the filter. */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Requests a render; there is no view to draw here. */
    public void requestRender() {
    }

    /** Drops the image. */
    public void deleteImage() {
        image = null;
    }

    /** The image set by setImage(), through the filter. */
    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    /** The given image through the filter. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Answers once per filter, in order, before it returns. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            GPUImage renderer = new GPUImage(null);
            renderer.setFilter(filter);
            listener.response(renderer.getBitmapWithFilterApplied(bitmap));
        }
    }
}
