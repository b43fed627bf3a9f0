/*
 * Abstract, serializable base for list items that bundles work type, page number, statistics
 * strings, an item kind and an ad slot kind. Defaults are -1 for pageNo and NONE or NULL for the
 * two enums.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.EventPayload

@Keep
abstract class BaseBean : Serializable, EventPayload {
    var wallpaperType: Int = 0 //作品类型 1静态 2动态 3视频
    var pageNo = -1

    //作品曝光量
    var wallpaperExposure: String? = ""

    //作品意向百分比
    var wallpaperIntentionPercent: String? = ""

    //作品一级标签
    var primaryLabel: String? = ""

    //作品二级标签
    var secondaryLabel: String? = ""

    //作品总展现数
    var totalWpShowCntStd: String? = ""

    //总设置率
    var totalSetWpInteRate: String? = ""

    var beanType: BeanType = BeanType.NONE

    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL


    var effectCode: String? = "" //视频特效code

    /**
     * Overrides the EventPayload property just to forward to the interface default, so subclasses
     * get that behaviour unless they override it again.
     */
    override val execAuthorPhoto: AuthorBean? get() = super.execAuthorPhoto
}
