/*
 * Blurs a bitmap cheaply by first drawing it into a smaller pooled bitmap, shrunk by the sampling
 * factor with bitmap filtering, and then running FastBlur over that copy with the chosen radius.
 * Radius and sampling are fixed at construction and feed equals, hashCode and the disk cache key,
 * so instances with the same pair count as the same transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    /**
     * Prefix of the disk cache key; updateDiskCacheKey appends radius and sampling to it.
     */
    private static final String ID =
            "jp.wasabeef.glide.transformations.BlurTransformation.1";
    private static final int VERSION = 1;

    private int radius;
    private int sampling;

    /**
     * Instantiates a new Blur transformation.
     */
    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    /**
     * Instantiates a new Blur transformation.
     *
     * @param radius the radius
     * @param sampling the sampling
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * Instantiates a new Blur transformation.
     *
     * @param radius the radius
     */
    public BlurTransformation(final int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    @Override public Bitmap transform(@NonNull Context context,
            @NonNull BitmapPool pool, @NonNull Bitmap from, int outWidth, int outHeight) {
        int width = from.getWidth();
        int height = from.getHeight();
        // Integer division, so a 400x300 source with sampling 4 gives a 100x75 target; sampling
        // must be at least 1, because zero throws ArithmeticException here.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.想玩畅玩想想玩玩畅玩(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source be drawn at 0,0 and fill the
        // smaller bitmap exactly, and the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(from, 0, 0, paint);

        return FastBlur.blur(bitmap, radius, true);
    }

    @Override public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override public int hashCode() {
        // Mixes the same two fields that equals compares, so radius 25 and sampling 1 give
        // 737513610 + 25000 + 10 = 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID
                + radius
                + sampling).getBytes(CHARSET));
    }
}
