/*
 * Maps a filter number to a configured GPUImage filter and passes it straight to a listener.
 * Numbers 0 to 23 build fresh filters with fixed starting values, and every other number builds an
 * alpha blend over a bitmap decoded from Image_Remake.selectedResource. FilterAdjuster then wraps
 * whatever filter was chosen, and each slider change rescales one parameter of that filter from a
 * percent. The blend bitmap sits in a static field that each new blend replaces.
 */
package com.dravoza.instashape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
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

import java.util.LinkedList;

/**
 * The editor's filters by number: 0 to 23 as in Thumbnail_Effect, 24 (vintage, overlay) and 25
 * (frames) blend Image_Remake.selectedResource over the image.
 */
public class GPUImageFilterTools {
	/** The second image of filters 24 and 25. */
	public static Bitmap effectBitmap;

	/**
	 * Callers get the chosen filter through this callback rather than a return value.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onFilterChosen(GPUImageFilter filter);
	}

	/** Hands the filter of number n to the listener before it returns. */
	public static void Applyeffects(int n, Context context, OnGpuImageFilterChosenListener listener) {
		// Synchronous: the listener runs before Applyeffects returns.
		listener.onFilterChosen(createFilter(n, context));
	}

	/**
	 * Each call builds a new filter, so earlier adjustments are not carried over.
	 */
	private static GPUImageFilter createFilter(int n, Context context) {
		switch (n) {
		case 0: return new GPUImageGrayscaleFilter();
		case 1: return new GPUImageHueFilter(50f);
		case 2: return new GPUImageBrightnessFilter(0.2f);
		case 3: return new GPUImageSaturationFilter(1.5f);
		case 4: return new GPUImageContrastFilter(1.0f);
		// Filters 5, 6 and 7 raise red, green and blue respectively by 1.5, leaving the other
		// channels at 1.
		case 5: return new GPUImageRGBFilter(1.5f, 1.0f, 1.0f);
		case 6: return new GPUImageRGBFilter(1.0f, 1.5f, 1.0f);
		case 7: return new GPUImageRGBFilter(1.0f, 1.0f, 1.5f);
		case 8: return new GPUImageEmbossFilter();
		case 9: return new GPUImageSharpenFilter(1.6f);
		case 10: return new GPUImagePosterizeFilter();
		case 11: return new GPUImageWhiteBalanceFilter(3000f, 0f);
		case 12: return new GPUImageExposureFilter(0.5f);
		case 13: return new GPUImageHighlightShadowFilter(0.5f, 1f);
		case 14: return new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
		// Centred vignette in black that starts at 0.3 and ends at 0.75.
		case 15: return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
		case 16: return new GPUImageToneCurveFilter();
		case 17: return new GPUImageSepiaFilter();
		case 18: return new GPUImageGammaFilter(0.3f);
		case 19: return new GPUImageColorInvertFilter();
		case 20: return new GPUImagePixelationFilter();
		case 21: return new GPUImage3x3ConvolutionFilter();
		case 22: return new GPUImageSobelEdgeDetection();
		case 23:
			// A group runs its filters in list order: contrast, then directional edges, then
			// grayscale.
			LinkedList<GPUImageFilter> group = new LinkedList<GPUImageFilter>();
			group.add(new GPUImageContrastFilter());
			group.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
			group.add(new GPUImageGrayscaleFilter());
			return new GPUImageFilterGroup(group);
		// Any number outside 0 to 23 lands here, not only 24 and 25.
		default:
			// Vintage and overlay tint the photo by half; a frame is drawn whole, its clear
			// centre showing the photo.
			effectBitmap = BitmapFactory.decodeResource(context.getResources(), Image_Remake.selectedResource);
			// 25 blends at 1.0 and all other numbers here at 0.5.
			GPUImageAlphaBlendFilter blend = new GPUImageAlphaBlendFilter(n == 25 ? 1.0f : 0.5f);
			blend.setBitmap(effectBitmap);
			return blend;
		}
	}

	/** Puts a slider's percent 0 to 100 onto the filter's parameter; other filters keep theirs. */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * The instanceof chain is order-sensitive: emboss is tested before the 3x3 convolution
		 * branch because GPUImage's emboss filter is itself a 3x3 convolution filter. Grayscale,
		 * RGB, monochrome, tone curve, invert, the group for 23 and the blend are not matched, so
		 * they ignore the slider.
		 */
		public void adjust(int percent) {
			// Hue at 50 percent becomes 180.
			if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(percent, 0f, 360f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
			} else if (filter instanceof GPUImageEmbossFilter) {
				((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0f, 4f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
			} else if (filter instanceof GPUImagePosterizeFilter) {
				((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percent, 1f, 50f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000f, 8000f));
			} else if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(range(percent, -2f, 2f));
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(range(percent, 0f, 1f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 0.75f));
			} else if (filter instanceof GPUImageSepiaFilter) {
				((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0f, 2f));
			} else if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(range(percent, 0f, 3f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(range(percent, 1f, 100f));
			} else if (filter instanceof GPUImage3x3ConvolutionFilter) {
				// A sharpening kernel: the centre outweighs its neighbours by the percent.
				float k = range(percent, 0f, 1f);
				((GPUImage3x3ConvolutionFilter) filter).setConvolutionKernel(new float[] { 0f, -k, 0f, -k, 1f + 4f * k, -k, 0f, -k, 0f });
			} else if (filter instanceof GPUImageSobelEdgeDetection) {
				((GPUImageSobelEdgeDetection) filter).setLineSize(range(percent, 0f, 5f));
			}
		}

		private static float range(int percent, float start, float end) {
			// A linear map; percent values outside 0 to 100 extrapolate past start and end.
			return start + (end - start) * percent / 100f;
		}
	}
}
