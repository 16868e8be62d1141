/* Stand-in filter for GPUImage (see GPUImage.java): keeps the values set on it. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    private float[] kernel = { 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f };

    public void setConvolutionKernel(float[] kernel) {
        this.kernel = kernel;
    }
}
