package com.dravoza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.List;

/**
 * Shared helpers and the static hand-offs between the screens.
 */
public class Utils {
    /**
     * A single picked image for the editors; null when the frame editor should use the saved bitmap.
     */
    public static Uri pendingUri;
    /**
     * The images picked for the collage.
     */
    public static List<Uri> uriList;
    /**
     * The cut-paste eraser's input; null makes it read erasetempBackgroung.jpg.
     */
    public static Uri selectedImageUri;
    /**
     * The bitmap kept by saveBitmapImage for the frame editor.
     */
    public static Bitmap savedBitmap;
    /**
     * The sticker eraser's input and output, and the cut-paste eraser's output.
     */
    public static Bitmap stickerEraserSource;
    public static Bitmap stickerEraserResult;
    public static Bitmap cutPasteResult;
    /**
     * Segmentation: the original photo, the bitmap being edited and the result.
     */
    public static Bitmap originalBitmap;
    public static Bitmap editSourceBitmap;
    public static Bitmap editedBitmap;
    /**
     * The colour of segmentation's draw strokes.
     */
    public static int scratchColor;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void saveBitmapImage(Bitmap bitmap) {
        savedBitmap = bitmap;
    }

    /**
     * Scales the longer side to maxSize, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
