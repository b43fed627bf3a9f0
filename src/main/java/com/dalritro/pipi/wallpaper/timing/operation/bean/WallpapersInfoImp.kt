/*
 * A single operation-slot wallpaper whose image URL fulfils ImageUrlProvider and defaults to
 * empty.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep
import unnamed.ImageUrlProvider

/**
 * @Description:      运营位壁纸
 */
@Keep
class WallpapersInfoImp : ImageUrlProvider {
    override var imgUrl: String = ""
}
