/*
 * Glide image transformation that applies a GPUImage sepia filter at a chosen intensity through
 * GpuFilterTransformation. The intensity is folded into its hash code and its disk cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaTransformation extends GpuFilterTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation.1";

    private static final int VERSION4 = 1;

    private float intensity;

    /**
     * Defaults to intensity 1.0.
     */
    public SepiaTransformation() {
        this(1.0f);
    }

    public SepiaTransformation(float intensity) {
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        ((GPUImageSepiaFilter) getFilter()).setIntensity(this.intensity);
    }



    @Override
    public boolean equals(Object o) {
        return o instanceof SepiaTransformation;
    }

    @Override
    public int hashCode() {
        // Intensity is scaled by 10 and truncated, so 1.0 gives 895516075, and both 0.55 and 0.5
        // add 5.
        return 895516065 + (int) (intensity * 10.0f);
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Appending the intensity to ID gives each intensity its own disk cache key; for example,
        // 0.5 feeds the ID followed by "0.5" into the digest.
        digest.update((ID + intensity).getBytes(Charsets.UTF_8));
    }
}
