/*
 * Applies GPUImage's toon filter with a threshold and a quantization level count, which default to
 * 0.2 and 10. The constructor pushes both values into the filter held by GpuFilterTransformation.
 * equals, hashCode and the disk cache key all derive from the same two values, so differently
 * configured instances produce different keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class ToonFilterTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    private static final String CACHE_KEY_PREFIX = "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation.1";
    private float threshold;
    private float quantizationLevels;

    public ToonFilterTransformation() {
        this(0.2F, 10.0F);
    }

    public boolean equals(Object o) {
        if (o instanceof ToonFilterTransformation) {
            ToonFilterTransformation other = (ToonFilterTransformation) o;
            return other.threshold == this.threshold && other.quantizationLevels == this.quantizationLevels;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // The floats are scaled before truncation, so the defaults give 1209810327 + 200 + 100;
        // threshold differences below 0.001 can collide here, but equals still tells them apart.
        return 1209810327 + (int) (1000.0F * this.threshold) + (int) (10.0F * this.quantizationLevels);
    }

    public String toString() {
        return "ToonFilterTransformation(threshold=" + this.threshold + ",quantizationLevels=" + this.quantizationLevels + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The prefix and both floats are joined with no separator; threshold 0.2 and levels 10.0
        // append "0.210.0".
        messageDigest.update((CACHE_KEY_PREFIX + this.threshold + this.quantizationLevels).getBytes(Charsets.UTF_8));
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
        GPUImageToonFilter gpuImageToonFilter = (GPUImageToonFilter) this.getFilter();
        gpuImageToonFilter.setThreshold(this.threshold);
        gpuImageToonFilter.setQuantizationLevels(this.quantizationLevels);
    }
}
