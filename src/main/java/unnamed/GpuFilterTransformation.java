/*
 * Applies a GPUImage filter to a bitmap as a bitmap transformation, with a cache key and an
 * equality that do not depend on which filter is held.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuFilterTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation" + "." + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(Charsets.CHARSET);

    private GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Renders through a new GPUImage bound to the context on each call. The requested width,
     * height and the bitmap pool play no part in the result.
     */
    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    /**
     * Any two instances compare equal and share the constant hash code and the fixed disk-cache
     * key, whatever filter each holds.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GpuFilterTransformation;
    }

    @Override
    public int hashCode() {
        return 1751294359;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * The cast is unchecked, so a type that does not match the held filter fails with
     * ClassCastException where the caller uses the result.
     */
    public <T> T getFilter() {
        return (T) filter;
    }
}
