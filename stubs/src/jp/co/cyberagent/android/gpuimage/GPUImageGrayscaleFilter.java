/* Stand-in filter for GPUImage (see GPUImage.java): it has no settings. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
