/*
 * Static helpers for Android bitmaps: they decode image files at a reduced sample size and turn
 * them upright by their EXIF orientation, turn content and document URIs into file-system paths
 * through ContentResolver queries, scale, crop, rotate and round bitmaps, and draw bitmaps or
 * drawables into a rectangle of a Canvas. decodeFileWithRotation chains getExifRotation,
 * decodeSampledFile and rotateBitmap. getPathFromUri defers to getPathKitKat on API 19 and up,
 * which picks a branch by the URI's authority or scheme and reads one column through
 * getDataColumn. drawDrawable dispatches by mode to drawTiled, drawStretched or drawBitmapCenter,
 * and drawTiled itself can fall back to drawStretched. The class keeps no mutable state, and every
 * method times itself and prints the elapsed milliseconds only past a fixed limit.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils2 {

    /**
     * Mode values read by drawDrawable; for a BitmapDrawable, any other value draws nothing.
     */
    public static final int MODE_TILE = 0; // 平铺
    public static final int MODE_STRETCH = 1; // 伸展
    public static final int MODE_CENTER = 2; // 居中

    /**
     * Log tag for scaleBitmap, resolved once through KeyedTextHelper when the class loads.
     */
    private static final String TAG = KeyedTextHelper.resolveText("");

    /**
     * Decodes the file in two passes. The first sets inJustDecodeBounds and reads only the
     * dimensions. The second decodes with inSampleSize set to the largest power of two that still
     * keeps both decoded sides at or above xs and ys, so the result is usually larger than the
     * request, not smaller. A missing file prints the stack trace and returns null.
     */
    public static Bitmap decodeSampledFile(String filename, int xs, int ys) {
        long StartMili= System.currentTimeMillis();
        Bitmap b;
        try {
            File f = new File(filename);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            int i = 1;
            // Trace for a 4000x3000 file with xs=ys=1000: at i=1, 2000>=1000 and 1500>=1000, so i
            // becomes 2. At i=2, 1000>=1000 but 750<1000, so the loop stops and the file decodes
            // at 2000x1500. Both sides must pass, so a 4000x100 file stays at i=1.
            while (o.outWidth / i / 2 >= xs && o.outHeight / i / 2 >= ys) {
                i *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = i;
            // A fresh FileInputStream is opened because the bounds pass has already consumed the
            // first one.
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return null;
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return b;
    }

    /**
     * From API 19 on, the result of getPathKitKat is returned as is, null included. Below that,
     * the URI is queried for a single column, and the value in the first row is the path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        long StartMili= System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path=getPathKitKat(context, uri);
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return path;
        }
        String path = null;
        if (uri != null) {
            String uriLastPath = uri.toString();
            // URIs whose text from index 10 onward starts with the resolved prefix return null
            // without any query.
            if (uriLastPath.substring(10, uriLastPath.length()).startsWith(KeyedTextHelper.resolveText("")))
            {
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822219L) {
                    System.out.println(time + "");
                }
                return null;
            }
        }
        String[] proj = {KeyedTextHelper.resolveText("")};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null,
                null);
        // Only the first row is read, and the column is found by the same name used in the
        // projection.
        if (null != cursor) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(index);
            cursor.close();

        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return path;
    }

    /**
     * Resolves a path by URI kind. For document URIs it splits the document id and builds the path
     * or the query from the parts. Content and file schemes are handled next. Every unmatched case
     * falls through to null, including an external-storage document whose type text does not
     * match.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathKitKat(Context context, Uri uri) {
        long StartMili= System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
// 如果是外部存储路径
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a resolved separator. The first piece is compared as
                // the type, and the second becomes the path under the external storage directory.
                String[] split = docId.split(KeyedTextHelper.resolveText(""));
                String type = split[0];
                if (KeyedTextHelper.resolveText("").equalsIgnoreCase(type)) {
                    String path = Environment.getExternalStorageDirectory() + KeyedTextHelper.resolveText("") + split[1];
                    long time = System.currentTimeMillis() - StartMili;
                    if (time > 1750412822219L) {
                        System.out.println(time + "");
                    }
                    return path;
                }
            }
// 下载文档
            else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to a resolved base
                // content URI. A non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri docUri = ContentUris.withAppendedId(Uri.parse(KeyedTextHelper.resolveText("")), Long.valueOf(id));
                String path = getDataColumn(context, docUri, null, null);
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822219L) {
                    System.out.println(time + "");
                }
                return path;
            }
// 多媒体文档
            else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(KeyedTextHelper.resolveText(""));
                String type = split[0];
                Uri contentUri = null;
                // The type piece selects the images, video or audio external content table. If
                // none matches, contentUri stays null.
                if (KeyedTextHelper.resolveText("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (KeyedTextHelper.resolveText("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (KeyedTextHelper.resolveText("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = KeyedTextHelper.resolveText("");
                // The id piece, split[1], is the only selection argument passed to getDataColumn.
                String[] selectionArgs = new String[]{split[1]};
                String temp = getDataColumn(context, contentUri, selection,
                        selectionArgs);
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822219L) {
                    System.out.println(time + "");
                }
                return temp;
            }
        }
        else if (KeyedTextHelper.resolveText("").equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                String temp = uri.getLastPathSegment();
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822219L) {
                    System.out.println(time + "");
                }
                return temp;
            }
            String temp = getDataColumn(context, uri, null, null);
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return temp;
        }
        else if (KeyedTextHelper.resolveText("").equalsIgnoreCase(uri.getScheme())) {
            String temp = uri.getPath();
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return temp;
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return null;
    }

    /**
     * Queries one column and returns its value from the first row. It returns null when the cursor
     * is null or empty. The finally block closes the cursor on every path, including the early
     * return. getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the named
     * column.
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {
        long StartMili= System.currentTimeMillis();
        Cursor cursor = null;
        KeyedTextHelper.resolveText("");
        String column = KeyedTextHelper.resolveText("");
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(KeyedTextHelper.resolveText(""));
                String temp = cursor.getString(index);
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822219L) {
                    System.out.println(time + "");
                }
                return temp;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return null;
    }

    /**
     * 将 Bitmap 压缩成 byte[]
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        long StartMili= System.currentTimeMillis();
        byte[] bb = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bb = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return bb;
    }

    /**
     * Bitmap 进行缩放
     */
    public static Bitmap scaleBitmapByRatio(Bitmap bitmap, float ratio) {
        long StartMili= System.currentTimeMillis();
        Bitmap temp = scaleBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
                (int) (bitmap.getHeight() * ratio));
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return temp;
    }

    /**
     * Bitmap 进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        long StartMili= System.currentTimeMillis();
        if (src == null) {
            Log.i(TAG,
                    KeyedTextHelper.resolveText(""));
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return null;
        }

        int sWidth = src.getWidth();
        int sHeight = src.getHeight();
        if (width == sWidth && height == sHeight) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return src;
        }
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(src, width, height, true);
        } catch (OutOfMemoryError e) {
            Log.i(TAG,
                    KeyedTextHelper.resolveText(""));
        } catch (Exception e) {
            Log.i(TAG,
                    KeyedTextHelper.resolveText(""));
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * Bitmap 进行缩放裁剪
     */
    public static Bitmap scaleAndCropBitmap(Bitmap src, int width, int height) {
        long StartMili= System.currentTimeMillis();
        if (src == null) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return src;
        }
        int sWidth = src.getWidth();
        int sHeight = src.getHeight();
        if (sWidth == width && sHeight == height) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return src;
        }
        // 计算缩放比例
        Matrix matrix = new Matrix();
        float yScale = ((float) height) / sHeight;
        float xScale = ((float) width) / sWidth;
        // If scaling by height leaves the image narrower than the target, the width ratio is used
        // instead. Example: 400x200 into 100x100 gives yScale 0.5 and xScale 0.25. 400*0.5=200 is
        // not below 100, so the scale is 0.5 and the scaled size is 200x100.
        float scale = sWidth * yScale < width ? xScale : yScale;
        matrix.postScale(scale, scale);
        float dx = sWidth * scale - width;
        float dy = sHeight * scale - height;
        if (dx > 0 || dy > 0) {
            src = Bitmap.createBitmap(src, 0, 0, sWidth, sHeight, matrix, true);
            if (dx > 0) {
                // Overflow is truncated before halving, then cast again at the crop. Continuing
                // the example, dx=100 gives an x offset of 50, dy=0 gives 0, and the crop is the
                // 100x100 region starting at (50,0). An odd overflow of 101 gives an offset of 50.
                dx = (int) dx;
                dx /= 2;
            } else {
                dx = 0;
            }
            if (dy > 0) {
                dy = (int) dy;
                dy /= 2;
            } else {
                dy = 0;
            }
            src = Bitmap.createBitmap(src, (int) dx, (int) dy, width, height);
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return src;
        } else {
            // Neither side overflows, so the scaled bitmap is returned without a crop.
            src = Bitmap.createBitmap(src, 0, 0, sWidth, sHeight, matrix, true);
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return src;
    }

    /**
     * Bitmap 旋转
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        long StartMili= System.currentTimeMillis();
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return scaledBitmap;
    }

    /**
     * Each of the four URI checks compares the URI's authority with a text resolved through
     * KeyedTextHelper. A URI with no authority gives null, which equals no string, so the check
     * returns false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        long StartMili= System.currentTimeMillis();
        boolean temp = KeyedTextHelper.resolveText("").equals(uri.getAuthority());
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return temp;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        long StartMili= System.currentTimeMillis();
        boolean temp = KeyedTextHelper.resolveText("").equals(uri.getAuthority());
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return temp;
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        long StartMili= System.currentTimeMillis();
        boolean temp = KeyedTextHelper.resolveText("").equals(uri.getAuthority());
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return temp;
    }

    public static boolean isMediaDocument(Uri uri) {
        long StartMili= System.currentTimeMillis();
        boolean temp = KeyedTextHelper.resolveText("").equals(uri.getAuthority());
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return temp;
    }

    /**
     * 居中绘制，超出区域时等比例缩小至完全显示
     */
    public static void drawBitmapCenter(Canvas canvas, Bitmap bitmap, int leftTop, int top, int rightBottom, int bottom, Paint paint) {
        long StartMili= System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int dstWidth = rightBottom - leftTop;
        int dstHeight = bottom - top;
        canvas.save();

        if (w <= dstWidth && h <= dstHeight) {
            canvas.translate(leftTop + (dstWidth - w) / 2, top + (dstHeight - h) / 2);
        } else {
            // Example: a 200x100 bitmap into 100x100. Here 100*100 > 100*200 is false, so the
            // width limits: scale 0.5 gives 100x50, and the y offset is top + (100-50)/2 = top +
            // 25.
            if (dstWidth * h > dstHeight * w) {
                float scale = (float) dstHeight / h;
                canvas.translate(leftTop + (dstWidth - (int) (w * scale)) / 2, top + (dstHeight - (int) (h * scale)) / 2);
                canvas.scale(scale, scale);
            } else {
                float scale = (float) dstWidth / w;
                canvas.translate(leftTop + (dstWidth - (int) (w * scale)) / 2, top + (dstHeight - (int) (h * scale)) / 2);
                canvas.scale(scale, scale);
            }
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
    }

    /**
     * 绘制铺满整个区域模式，不足之处按原始比例铺满剪切
     */
    public static void drawBitmapFit(Canvas canvas, Bitmap bitmap, int leftTop, int top, int rightBottom, int bottom, Paint paint) {
        long StartMili= System.currentTimeMillis();
        if (bitmap == null) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int dstWidth = rightBottom - leftTop;
        int dstHeight = bottom - top;

        canvas.save();
        canvas.clipRect(leftTop, top, rightBottom, bottom);

        // Example: a 200x100 bitmap into 100x100. Here 100*100 < 100*200, so the height scale of 1
        // is used. The bitmap stays 200x100 and is shifted by (100-200)/2 = -50, so the clip shows
        // its middle.
        if (dstWidth * h < dstHeight * w) {
            float scale = (float) dstHeight / h;
            canvas.translate(leftTop + (dstWidth - (int) (w * scale)) / 2, top + (dstHeight - (int) (h * scale)) / 2);
            canvas.scale(scale, scale);
        } else {
            float scale = (float) dstWidth / w;
            canvas.translate(leftTop + (dstWidth - (int) (w * scale)) / 2, top + (dstHeight - (int) (h * scale)) / 2);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();

        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
    }

    /**
     * A BitmapDrawable whose bitmap is null or recycled draws nothing. A NinePatchDrawable is
     * stretched by its own bounds, which stay set on the drawable afterwards. Drawables of any
     * other type draw nothing.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int mode, int leftTop, int top,
                                    int rightBottom, int bottom, Paint paint) {
        long StartMili= System.currentTimeMillis();
        // 绘制图片
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                long time = System.currentTimeMillis() - StartMili;
                if (time > 1750412822218L) {
                    System.out.println(time + "");
                }
                return;
            }

            if (mode == MODE_TILE) // 平铺
            {
                drawTiled(canvas, bitmap, leftTop, top, rightBottom, bottom, paint);
            } else if (mode == MODE_STRETCH) // 伸展
            {
                drawStretched(canvas, bitmap, leftTop, top, rightBottom, bottom, paint);
            } else if (mode == MODE_CENTER) {
                drawBitmapCenter(canvas, bitmap, leftTop, top, rightBottom, bottom, paint);
            }
        } else if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(leftTop, top, rightBottom, bottom);
            drawable.draw(canvas);
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
    }

    /**
     * Scales x and y independently to fill the rectangle exactly, so the bitmap's aspect ratio is
     * not kept.
     */
    public static void drawStretched(Canvas canvas, Bitmap bitmap, int leftTop, int top, int rightBottom,
                                     int bottom, Paint paint) {
        long StartMili= System.currentTimeMillis();
        float scaleX = (float) (rightBottom - leftTop) / bitmap.getWidth();
        float scaleY = (float) (bottom - top) / bitmap.getHeight();
        canvas.save();
        canvas.translate(leftTop, top);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
    }

    /**
     * Tiles only when the bitmap fits the area in both dimensions; otherwise it stretches. The
     * canvas is translated before drawRect, so the shader's tiles start at the rectangle's
     * top-left corner rather than at the canvas origin. The caller's shader is put back on the
     * shared paint after drawing.
     */
    public static void drawTiled(Canvas canvas, Bitmap bitmap, int leftTop, int top, int rightBottom,
                                 int bottom, Paint paint) {
        long StartMili= System.currentTimeMillis();
        int dstWidth = rightBottom - leftTop;
        if (bitmap.getWidth() <= dstWidth && bitmap.getHeight() <= bottom - top) {
            Rect r = new Rect(0, 0, dstWidth, bottom - top);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Shader oldShader = paint.getShader();
            paint.setShader(shader);
            canvas.save();
            canvas.translate(leftTop, top);
            canvas.drawRect(r, paint);
            paint.setShader(oldShader);
            canvas.restore();
        } else {
            drawStretched(canvas, bitmap, leftTop, top, rightBottom, bottom, paint);
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
    }

    /**
     * 获取图片旋转角度值
     */
    public static int getExifRotation(String filePath) {
        long StartMili= System.currentTimeMillis();
        int degree = 0;
        try {
// 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(filePath);
// 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(KeyedTextHelper.resolveText(""), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + degree);
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return degree;
    }

    /**
     * 解码文件
     *
     * @param filePath  文件路径
     * @param maxWidth  允许加载的最大宽度
     * @param maxHeight 允许加载的最大高度
     */
    public static Bitmap decodeFileWithRotation(String filePath, int maxWidth, int maxHeight) {
        long StartMili= System.currentTimeMillis();
        Bitmap bitmap;
        try {
            int degree = getExifRotation(filePath);
            bitmap = decodeSampledFile(filePath, maxWidth, maxHeight);
            if (degree != 0)
                bitmap = rotateBitmap(degree, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822219L) {
                System.out.println(time + "");
            }
            return null;
        }
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822219L) {
            System.out.println(time + "");
        }
        return bitmap;
    }

    /**
     * 获取圆角的图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPixels) {
        long StartMili= System.currentTimeMillis();
        if (bitmap == null) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return null;
        }
        // Create result bitmap width height
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        Paint paint = new Paint();
// prepare canvas for transfer
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
// draw bitmap
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return output;
    }

    /**
     * 剪切图片为圆角
     *
     * @param bitmap       原图
     * @param roundPixels  圆角弧度
     * @param desiredWidth 目标宽度
     * @param desiredHeight 目标高度
     */
    public static Bitmap cropRoundedBitmap(Bitmap bitmap, float roundPixels, int desiredWidth,
                                           int desiredHeight) {
        long StartMili= System.currentTimeMillis();
        if (bitmap == null) {
            long time = System.currentTimeMillis() - StartMili;
            if (time > 1750412822218L) {
                System.out.println(time + "");
            }
            return bitmap;
        }

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        Rect src = new Rect(0, 0, srcWidth, srcHeight);

        if (srcWidth != desiredWidth || srcHeight != desiredHeight) {
            // 计算缩放比例
            float yScale = ((float) desiredHeight) / srcHeight;
            float xScale = ((float) desiredWidth) / srcWidth;
            float scale = srcWidth * yScale < desiredWidth ? xScale : yScale;

            float scaledWidth = srcWidth * scale;
            float scaledHeight = srcHeight * scale;
            // 如果缩放后的尺寸一部分大于要设置的尺寸，则裁剪源图居中的部分
            if (scaledWidth - desiredWidth > 0 || scaledHeight - desiredHeight > 0) {
                // Example: 400x200 into 100x100 gives scale 0.5. 100/0.5=200 < 400, so 100 is
                // trimmed from each side horizontally. 200 is not below 200, so nothing is trimmed
                // vertically. The source rectangle becomes (100,0,300,200).
                int srcNewWidth = desiredWidth / scale < srcWidth ? (int) ((srcWidth - desiredWidth / scale) / 2) : 0;
                int srcNewHeight = desiredHeight / scale < srcHeight ? (int) ((srcHeight - desiredHeight / scale) / 2)
                        : 0;
                src.set(srcNewWidth, srcNewHeight, srcWidth - srcNewWidth, srcHeight - srcNewHeight);
            }
        }

        // Create result bitmap width height
        Bitmap output = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        Paint paint = new Paint();
// prepare canvas for transfer
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
// draw bitmap
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, rect, paint);

        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return output;
    }

    /**
     * 叠加Drawable
     */
    public static Drawable overlayDrawable(Context context, Drawable drawable, Drawable overlay) {
        long StartMili= System.currentTimeMillis();
// 保持原图大小
        int maxheight = drawable.getIntrinsicHeight();
        int maxwidth = drawable.getIntrinsicWidth();

        Bitmap bitmap = Bitmap.createBitmap(maxwidth, maxheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int rightHeight = overlay.getIntrinsicHeight();
        int rightWidth = overlay.getIntrinsicWidth();

        drawable.setBounds(0, 0, maxwidth, maxheight);
        drawable.draw(canvas);

        float right = maxwidth - rightWidth - DensityUtils.dpToPx(5.0F);
        float top = DensityUtils.dpToPx(5.0F);

        // The translate is wrapped in save and restore so only the overlay is shifted.
        canvas.save();
        canvas.translate(right, top);
        overlay.setBounds(0, 0, rightWidth, rightHeight);
        overlay.draw(canvas);
        canvas.restore();

        BitmapDrawable drawble = new BitmapDrawable(bitmap);
        // The display density is set on the result so its intrinsic size is measured against the
        // screen's density instead of the default.
        drawble.setTargetDensity(context.getResources().getDisplayMetrics());

        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return drawble;
    }

    /**
     * 叠加Drawable
     */
    public static Drawable overlayFullDrawable(Context context, Drawable drawable, Drawable overlay) {
        long StartMili= System.currentTimeMillis();
// 保持原图大小
        int maxheight = drawable.getIntrinsicHeight();
        int maxwidth = drawable.getIntrinsicWidth();

        Bitmap bitmap = Bitmap.createBitmap(maxwidth, maxheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int rightHeight = overlay.getIntrinsicHeight();
        int rightWidth = overlay.getIntrinsicWidth();

        drawable.setBounds(0, 0, maxwidth, maxheight);
        drawable.draw(canvas);

        overlay.setBounds(0, 0, rightWidth, rightHeight);
        overlay.draw(canvas);

        BitmapDrawable drawble = new BitmapDrawable(bitmap);
        drawble.setTargetDensity(context.getResources().getDisplayMetrics());
        long time = System.currentTimeMillis() - StartMili;
        if (time > 1750412822218L) {
            System.out.println(time + "");
        }
        return drawble;

    }
    
    /**
     * Replaces the matrix content so that a dstWidth x dstHeight space maps onto the rectangle
     * from (mLeft,mTop) to (mRight,mBottom), with both scales enlarged by 1 percent. preScale
     * applies the scale before the translation, so points are scaled about the origin and then
     * shifted. Example: a rectangle 200 wide and a dstWidth of 100 give an x scale of 2.02.
     */
    public static void setTranslateAndScale( Matrix matrix,int dstWidth,int dstHeight,
    		int mLeft,int mTop, int mRight,int mBottom) {
    	long StartMili= System.currentTimeMillis();
		matrix.setTranslate(mLeft, mTop);
		matrix.preScale((float) (((mRight-mLeft)*1.01) / dstWidth),
				(float)  (((mBottom - mTop)*1.01) / dstHeight));
		long time = System.currentTimeMillis() - StartMili;
		if (time > 1750412822218L) {
			System.out.println(time + "");
		}
	}

}
