/*
 * Glide-style transformation applying a GPUImageSketchFilter through GpuFilterTransformation, with
 * identity fixed per class so all instances share cache keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilterTransformation extends GpuFilterTransformation {

    private static final int VERSION5 = 1;
    private static final String TRANSFORM_ID = "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal, since the filter has no settings.
        return obj instanceof SketchFilterTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Fixed identifier bytes give every instance the same disk cache key.
        messageDigest.update(TRANSFORM_ID.getBytes(Charsets.UTF_8));
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with class-only equality.
        return -1790215191;
    }

    @Override
    public String toString() {
        return "SketchFilterTransformation()";
    }

}
