/*
 * Bitmap transformation that center-crops an image to a square whose side is the larger requested
 * dimension, and bases equality, hashing and the disk cache key on that side length.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final String CROP_ID = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";
    private int size;
    private static final int VERSION = 1;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CropSquareTransformation && ((CropSquareTransformation) obj).size == size;
    }

    @Override
    public int hashCode() {
        return -789843280 + 10 * size;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {
        // The side is stored in size during transform, so equals, hashCode and the cache key
        // follow the last call and use 0 before any call; for example, 300x200 yields a 300x300
        // crop.
        int diameter = Math.max(outWidth, outHeight);
        this.size = diameter;
        return TransformationUtils.centerCrop(bitmapPool, toTransform, diameter, diameter);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String data = CROP_ID + size;
        byte[] bytes = data.getBytes(Charsets.CHARSET);
        messageDigest.update(bytes);
    }
}
