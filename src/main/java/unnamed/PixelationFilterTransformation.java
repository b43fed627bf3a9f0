/*
 * Glide transformation that pixelates images through GPUImage's pixelation filter, with equality,
 * hashing and the disk cache key all driven by the pixel size.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationFilterTransformation extends FilterTransformationBase {
    private static final String id = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
    private static final int VERSION = 1;
    private float pixel;

    public PixelationFilterTransformation() {
        // The no-argument form uses a pixel size of 10.0.
        this(10.0f);
    }

    public PixelationFilterTransformation(float f) {
        super(new GPUImagePixelationFilter());
        this.pixel = f;
        ((GPUImagePixelationFilter) getFilter()).setPixel(this.pixel);
    }

    @Override
    public String toString() {
        return "PixelationFilterTransformation(pixel=" + this.pixel + ")";
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PixelationFilterTransformation
                && ((PixelationFilterTransformation) obj).pixel == this.pixel;
    }

    @Override
    public int hashCode() {
        // Equal instances share a pixel value and so a hash; for pixel 10.0 the hash is 1525023660
        // + 100 = 1525023760.
        return 1525023660 + ((int) (10.0f * this.pixel));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the id string followed by the pixel value, such as id + "10.0", giving each
        // pixel size its own cache entry.
        messageDigest.update((id + this.pixel).getBytes(Charsets.CHARSET));
    }
}
