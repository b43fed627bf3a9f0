/*
 * Applies a GPU Kuwahara filter with a configurable radius, which defaults to 25, and folds that
 * radius into its string form, hash and disk cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

public class KuwaharaFilterTransformation extends GpuFilterTransformation {
    private int radius;

    public KuwaharaFilterTransformation() {
        this(25);
    }

    public KuwaharaFilterTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;
        ((GPUImageKuwaharaFilter) getFilter()).setRadius(this.radius);
    }

    @Override
    public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KuwaharaFilterTransformation;
    }

    private static final String transformId =
            "jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation.1";

    private static final int VERSION2 = 1;


    @Override
    public int hashCode() {
        // For example, a radius of 25 gives -1859800423 + 250 = -1859800173.
        return -1859800423 + radius * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashing the id followed by the radius (for a radius of 25, the id then "25") keeps
        // results for different radii under separate cache keys.
        messageDigest.update((transformId + radius).getBytes(Charsets.UTF_8));
    }
}
