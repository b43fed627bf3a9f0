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

    override fun getMediaType(): Int = 1

    override fun getDialogMessage(): String = KeyedTextHelper.resolveText("")

    override fun getMaxFileSize() = 10 * 1024 * 1024L

    override fun getSubtitle(): String = KeyedTextHelper.resolveText("")

    override fun getPermissionText(): String = KeyedTextHelper.resolveText("")

    override fun getFailureText(): String = KeyedTextHelper.resolveText("")

    override fun getDescription() = KeyedTextHelper.resolveText("")

    override fun showPreview() {
        super.showPreview()
        BitmapUtils.decodeSampledBitmap(getParameters()?.path)?.let {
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
            ivDetail.setImageBitmap(BitmapUtils.overlayCentered(blurBitmap, it))
        }
    }

    @Throws(IOException::class)
    override fun savePicture() {
        WallPaperModuleHelper.setMakeWallpaper(this, getParameters()?.path)
    }
}
