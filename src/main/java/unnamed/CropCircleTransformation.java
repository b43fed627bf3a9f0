/*
 * Crops a bitmap to a circle at the requested output size by handing the bitmap and pool to
 * TransformationUtils.circleCrop, and keys caches on one fixed identity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransformation extends BitmapTransformation {
   private static final int VERSION = 1;
   private static final String CACHE_ID = "jp.wasabeef.glide.transformations.CropCircleTransformation.1";

   @Override
   public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
      return TransformationUtils.circleCrop(pool, bitmap, outWidth, outHeight);
   }

   /**
    * Instances carry no state, so equality is by type alone and hashCode is a constant. Both must
    * stay consistent with the disk cache key so that caches treat every instance as the same
    * transformation.
    */
   @Override
   public boolean equals(Object o) {
      return o instanceof CropCircleTransformation;
   }

   @Override
   public int hashCode() {
      return 1288474723;
   }

   @Override
   public String toString() {
      return "CropCircleTransformation()";
   }

   @Override
   public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      // These bytes form the disk cache key and equal CACHE_ID. Changing them stops earlier cached
      // results from matching.
      messageDigest.update("jp.wasabeef.glide.transformations.CropCircleTransformation.1".getBytes(CHARSET));
   }
}
