/*
 * Decodes, resizes, blurs, rounds and saves bitmaps, and fits video onto a TextureView. The main
 * chain is createBlurredBackground: decodeSampledBitmap reads the file at reduced size,
 * scaleBitmap stretches it into a square, blurBitmap softens it, overlayCentered draws the sharp
 * source on top, and a final scaleBitmap gives a 2048 by 2048 result. Intermediate bitmaps are
 * recycled only once that result exists. The file helpers skip the work and report success when
 * the target already exists.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.renderscript.RSRuntimeException
import android.text.TextUtils
import android.view.TextureView
import com.blankj.utilcode.util.SPUtils
import jp.wasabeef.glide.transformations.internal.FastBlur
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * bitmap处理
 */
object BitmapUtils {
    /**
     * 网络模式的键
     */
    const val NET_MODE_KEY = "NET_MODE"

    /**
     * Each read calls SPUtils.getInstance() again instead of holding a stored reference.
     */
    val spUtils: SPUtils
        /**
         * sp存储
         */
        get() = SPUtils.getInstance()

    /**
     * 对传入的bitmap进行虚化，返回虚化后的bitmap
     *
     * @param mContext 上下文对象
     * @param radius   虚化系数，越大越模糊
     * @return 返回虚化后的位图，传入的bitmap为空时返回空
     */
    fun blurBitmap(mContext: Context, bitmap: Bitmap?, radius: Int): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }
        var blurBitmap: Bitmap?
        //如果当前已经是api18以后才能使用render框架
        if (Build.VERSION.SDK_INT >= 18) {
            // If RenderScript throws at run time, the code falls back to FastBlur, so both paths
            // blur the same input with the same radius.
            try {
                blurBitmap = RenderScriptBlur.blurBitmap(mContext, bitmap, radius)
            } catch (e: RSRuntimeException) {
                //采用fastblur
                blurBitmap = FastBlur.blur(bitmap, radius, true)
            }
        } else {
            //采用fastblur做虚化处理
            blurBitmap = FastBlur.blur(bitmap, radius, true)
        }
        return blurBitmap
    }

    /**
     * 从本地图片路径创建模糊背景图
     */
    fun createBlurredBackground(mContext: Context, imgUrl: String?): Bitmap? {
        // An empty path or a failed decode returns null here, before anything else is created.
        val srcBitmap = decodeSampledBitmap(imgUrl)
        if (srcBitmap == null) {
            return null
        }
        // The longer side sets the square. For a 1000x600 source, max is 1000, so the source is
        // stretched to 1000x1000 before the blur.
        val max = if (srcBitmap.width > srcBitmap.height) srcBitmap.width else srcBitmap.height
        val scaledBitmap = scaleBitmap(srcBitmap, max, max)
        val blurScaledBitmap = blurBitmap(mContext, scaledBitmap, 80)

        blurScaledBitmap?.let { // blur结果为空时返回null
            // In the 1000x600 example, the sharp source lands at x 0, y 200, with blurred bands
            // above and below it.
            val resultBitmap = overlayCentered(it, srcBitmap)
            val post2048Px = resultBitmap?.let { scaleBitmap(it, 2048, 2048) }
            // Recycling waits for a non-null final result. On failure nothing is recycled, and the
            // returned bitmap is always a new one.
            if (post2048Px != null) {
                scaledBitmap?.recycle()
                blurScaledBitmap.recycle()
                srcBitmap.recycle()
            }
            return post2048Px
        } ?: return null
    }

    /**
     * 判断文件是否存在
     */
    fun fileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

    /**
     * 将原图转化为圆角图
     */
    fun getRoundedBitmap(path: String, radius: Float): Bitmap {
        // Setting inScaled to false keeps the file's pixel size, so radius is measured in real
        // image pixels.
        val options = BitmapFactory.Options()
        options.inScaled = false

        val bitmap = BitmapFactory.decodeFile(path, options)
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        val dst = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(dst)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // The colour is opaque black. Only its alpha matters, because SRC_IN keeps source pixels
        // only where this rounded shape was drawn.
        paint.color = -0x1000000
        // 添加圆角的矩形
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // The bitmap shows inside the rounded rectangle, and the corners stay transparent from the
        // earlier drawARGB(0, 0, 0, 0).
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, src, dst, paint)
        return output
    }

    /**
     * 用SetTransform方式居中裁剪
     * 居中显示
     */
    fun setCenterCropTransform(mPreview: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        try {
            val matrix = Matrix()
            val widthRatio = viewWidth / videoWidth
            val heightRatio = viewHeight / videoHeight
            // TextureView stretches its content to the view, and this scale undoes that stretch.
            // The preScale by the larger ratio then fills the view, and the translate centres the
            // overflow.
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            // Example: a 1080x1920 view and a 1920x1080 video give ratios of 0.5625 and about
            // 1.78. This branch scales by 1.78, the content becomes about 3413 wide, and the shift
            // is about -1166 so that it is centred.
            if (widthRatio < heightRatio) {
                matrix.preScale(heightRatio, heightRatio)
                matrix.postTranslate((viewWidth - videoWidth * heightRatio) / 2, 0f)
            } else {
                matrix.preScale(widthRatio, widthRatio)
                matrix.postTranslate(0f, (viewHeight - videoHeight * widthRatio) / 2)
            }
            mPreview.setTransform(matrix)
            mPreview.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * 从源文件拷贝到指定文件
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    fun copyFile(sourcePath: String?, targetPath: String?): Boolean {
        // A null path throws from !! before any check. A missing source returns false.
        if (!fileExists(sourcePath!!)) {
            return false
        }
        // An existing target counts as success and is neither overwritten nor compared.
        if (fileExists(targetPath!!)) {
            return true
        }

        val input = FileInputStream(File(sourcePath))
        val data = ByteArray(1024)
        val output = FileOutputStream(File(targetPath))
        var count = input.read(data)
        while (count != -1) {
            output.write(data, 0, count)
            count = input.read(data)
        }
        input.close()
        output.close()
        return true
    }

    /**
     * 保存bitmap文件
     */
    fun saveBitmapAsJpeg(bitmap: Bitmap, path: String, name: String): Boolean {
        val pathFile = File(path)
        if (!pathFile.exists()) {
            pathFile.mkdirs()
        }
        val savePath = File(path, name)
        // If a file with that name exists, the method returns true without writing, so a new
        // bitmap never replaces it.
        if (savePath.exists()) {
            return true
        } else {
            val fos = FileOutputStream(savePath)
            val compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            return compress
        }
    }

    /**
     * Decoding takes two passes: the first reads only the dimensions into opt, and the second
     * decodes the pixels using bitmapOptionsCached.
     */
    fun decodeSampledBitmap(backgroundUrl: String?): Bitmap? {
        if (TextUtils.isEmpty(backgroundUrl)) {
            return null
        }
        val bitmapOptionsCached = BitmapFactory.Options()

        bitmapOptionsCached.inScaled = false
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(backgroundUrl, opt)
        val width = opt.outWidth
        val height = opt.outHeight

        // Only images wider or taller than 2048 are subsampled, and by at least 2. A 5000x3000
        // image gives 5000/2048 = 2, so 2; an image 9000 wide gives 4.
        if (height > 2048 || width > 2048) {
            val max =  if (height > width) height / 2048 else width / 2048
            if (max > 2) {
                bitmapOptionsCached.inSampleSize = max
            } else {
                bitmapOptionsCached.inSampleSize = 2
            }
        }

        val bitmap = BitmapFactory.decodeFile(backgroundUrl, bitmapOptionsCached)
        return bitmap
    }

    /**
     * 将bitmap2覆盖在bitmap1的中心位置（居中）
     */
    fun overlayCentered(bitmap1: Bitmap?, bitmap2: Bitmap?): Bitmap? {
        // The output takes bitmap1's size, and bitmap1 is drawn first as the background.
        if (bitmap1 != null && bitmap2 != null) {
            val bitmapFinal = Bitmap.createBitmap(bitmap1.width, bitmap1.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmapFinal)
            canvas.drawBitmap(bitmap1, 0f, 0f, null)
            val bitmap2LeftTopX: Float
            val bitmap2LeftTopY: Float
            // Only one axis is offset. If bitmap1's height exceeds bitmap2's width, bitmap2 is
            // centred horizontally at y 0; otherwise it is centred vertically at x 0. A 1000x1000
            // base with a 600x1000 overlay gives x 200.
            if (bitmap1.height > bitmap2.width) {
                bitmap2LeftTopX = (bitmap1.width - bitmap2.width) / 2f
                bitmap2LeftTopY = 0f

            } else {
                bitmap2LeftTopX = 0f
                bitmap2LeftTopY = (bitmap1.height - bitmap2.height) / 2f
            }
            canvas.drawBitmap(bitmap2, bitmap2LeftTopX, bitmap2LeftTopY, null)
            canvas.save()
            canvas.restore()
            return bitmapFinal
        } else {
            return null
        }
    }

    /**
     * 将bitmap缩放到指定宽高
     */
    fun scaleBitmap(srcBitmap: Bitmap, destWidth: Int, destHeight: Int): Bitmap? {
        val bitmapSrcWidth = srcBitmap.width
        val bitmapSrcHeight = srcBitmap.height
        val matrix = Matrix()
        // Each axis is scaled independently to the exact target, so the aspect ratio is not kept.
        // The RGB_565 output has no alpha channel.
        matrix.postScale(destWidth * 1f / bitmapSrcWidth, destHeight * 1f / bitmapSrcHeight, 0f, 0f)
        val bitmapDst = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmapDst)
        canvas.drawBitmap(srcBitmap, matrix, Paint())
        return bitmapDst
    }
}
