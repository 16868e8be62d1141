/*
 * Builds a gallery of styled thumbnails by running one source bitmap through a fixed list of
 * GPUImage filters, clipping each filtered result to rounded corners and appending it to a
 * caller-supplied list. createGalleryImageList assembles the filters, including one group that
 * chains contrast, directional Sobel edges and grayscale, and hands them to
 * GPUImage.getBitmapForMultipleFilters. Its listener passes each result through
 * getRoundedCornerBitmap and then recycles the filtered bitmap, so the list holds only the rounded
 * copies. The list receives one bitmap per response, and the group counts as a single filter.
 */
package com.dravoza.instashape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.LinkedList;

public class Thumbnail_Effect {
	static Bitmap bitmap;
	static float cornerRadius = 6f;
	static Canvas canvas;

	/**
	 * galleryImages is a raw ArrayList that is filled from inside the callback, so it must stay
	 * reachable and writable for as long as responses arrive.
	 */
	public static void createGalleryImageList(Bitmap thumbImage,
			GPUImageFilter filter, final ArrayList galleryImages) {

		LinkedList<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
		// The three filters run in sequence inside one GPUImageFilterGroup, which is added as the
		// last entry of the list and so yields one thumbnail rather than three.
		LinkedList<GPUImageFilter> groupFilters = new LinkedList<GPUImageFilter>();
		groupFilters.add(new GPUImageContrastFilter());
		groupFilters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
		groupFilters.add(new GPUImageGrayscaleFilter());
		
		// The vignette centre is given in normalized texture coordinates, so (0.5, 0.5) is the
		// middle of the image whatever its pixel size.
		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		
		filters.add(new GPUImageGrayscaleFilter());
		filters.add(new GPUImageHueFilter(50f));
		filters.add(new GPUImageBrightnessFilter(0.2f));
		filters.add(new GPUImageSaturationFilter(1.5f));
		filters.add(new GPUImageContrastFilter(1.0f));
		// Each RGB filter scales one channel by 1.5 and leaves the other two at 1.0, giving a red,
		// a green and a blue tinted variant in that order.
		filters.add(new GPUImageRGBFilter(1.5f, 1.0f, 1.0f));
		filters.add(new GPUImageRGBFilter(1.0f, 1.5f, 1.0f));
		filters.add(new GPUImageRGBFilter(1.0f, 1.0f, 1.5f));
		filters.add(new GPUImageEmbossFilter());
		filters.add(new GPUImageSharpenFilter(1.6f));
		filters.add(new GPUImagePosterizeFilter());
		filters.add(new GPUImageWhiteBalanceFilter(3000f, 0f));
		filters.add(new GPUImageExposureFilter(0.5f));
		filters.add(new GPUImageHighlightShadowFilter(0.5f, 1f));
		filters.add(new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f,
				0.45f, 0.3f, 1.0f }));
		// The vignette fades to black, starting at 0.3 and reaching full strength at 0.75 of the
		// distance from the centre point.
		filters.add(new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f,
				0.0f, 0.0f }, 0.3f, 0.75f));
		filters.add(new GPUImageToneCurveFilter());
		filters.add(new GPUImageSepiaFilter());
		filters.add(new GPUImageGammaFilter(0.3f));
		filters.add(new GPUImageColorInvertFilter());
		filters.add(new GPUImagePixelationFilter());
		filters.add(new GPUImage3x3ConvolutionFilter());
		filters.add(new GPUImageSobelEdgeDetection());
		filters.add(new GPUImageFilterGroup(groupFilters));
		
		GPUImage.getBitmapForMultipleFilters(thumbImage, filters,
				new GPUImage.ResponseListener<Bitmap>() {
					@Override
					public void response(Bitmap response) {
						// The rounded copy is drawn before the recycle below, because drawing from
						// a recycled bitmap would fail.
						Bitmap roundedBitmap = getRoundedCornerBitmap(response);
						if (response != null && !response.isRecycled()) {
							response.recycle();
							System.gc();
						}
						galleryImages.add(roundedBitmap);
					}
				});
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size whose corners are transparent; the input is
	 * only read and stays owned by the caller. An opaque rounded rectangle is drawn first as a
	 * mask, and the source is then composited onto it. The corner radius is a fixed 10 px, so
	 * small thumbnails look more rounded than large ones.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;
		paint.setAntiAlias(true);
		// Clearing to fully transparent keeps the area outside the rounded rectangle at alpha 0,
		// which the SRC_IN step relies on.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the destination already has alpha, so the mask's
		// colour is discarded and only its rounded shape survives.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

}
