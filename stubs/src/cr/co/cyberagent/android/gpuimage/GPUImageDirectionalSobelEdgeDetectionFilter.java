/* Stand-in filter for GPUImage (see GPUImage.java): it has no settings. */
package cr.co.cyberagent.android.gpuimage;

public class GPUImageDirectionalSobelEdgeDetectionFilter extends GPUImageFilter {
}
