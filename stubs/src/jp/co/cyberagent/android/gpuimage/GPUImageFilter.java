/* Stand-in for GPUImage's filter base class (see GPUImage.java): a filter only holds its settings. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
