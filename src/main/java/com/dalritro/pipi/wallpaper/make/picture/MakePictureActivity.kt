/*
 * Shows the chosen picture on top of a blurred square copy of itself, and on submit passes the
 * picture's path to WallPaperModuleHelper.setMakeWallpaper. The other overrides only supply
 * settings that MakeBaseActivity reads, such as the upload type and a 10 MiB size limit.
 */
package com.dalritro.pipi.wallpaper.make.picture

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import kotlinx.android.synthetic.main.activity_make_picture.*
import unnamed.BitmapUtils
import unnamed.KeyedTextHelper
import java.io.IOException

class MakePictureActivity : MakeBaseActivity() {

    override fun getLayoutId() = R.layout.activity_make_picture

    override fun uploadType(): Int = 1

    override fun defaultEventName(): String = KeyedTextHelper.resolveText("")

    /**
     * This is 10 × 1024 × 1024 = 10,485,760 bytes, and the trailing L makes the product a Long.
     */
    override fun maxSize() = 10 * 1024 * 1024L

    override fun eventPage(): String = KeyedTextHelper.resolveText("")

    override fun eventCategory(): String = KeyedTextHelper.resolveText("")

    override fun filePrefix(): String = KeyedTextHelper.resolveText("")

    override fun uploadUrl() = KeyedTextHelper.resolveText("")

    override fun setupViews() {
        super.setupViews()
        // If the bitmap can't be decoded, decodeSampledBitmap gives null and ivDetail is left
        // without an image.
        BitmapUtils.decodeSampledBitmap(parameters?.path)?.let {
            // The side of the square background is the longer edge of the picture, so a 1080×1920
            // picture gives a 1920×1920 square.
            val outSize = if (it.width > it.height) it.width else it.height
            val blurBitmap = BitmapUtils.blurBitmap(
                this,
                BitmapUtils.scaleBitmap(
                    it,
                    outSize,
                    outSize
                ),
                20
            )
            // The blurred square goes in as the first argument and the untouched original as the
            // second.
            ivDetail.setImageBitmap(BitmapUtils.overlayCentered(blurBitmap, it))
        }
    }

    @Throws(IOException::class)
    override fun submitWallpaper() {
        WallPaperModuleHelper.setMakeWallpaper(this, parameters?.path)
    }
}
