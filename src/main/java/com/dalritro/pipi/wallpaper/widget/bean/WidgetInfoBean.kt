/*
 * Describes one widget in a listing, with nested subWidgets, its size in columns (wide) and rows
 * (height) and its VIP status, and serves as a list item through BaseBean and ExecItem. Two
 * characters of the code decide its kind. toMyAppWidgetPo turns it into a WidgetConfigEntity, and
 * toWidgetBean turns it into a WidgetBean for a placed widget.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

@Keep
class WidgetInfoBean constructor(
    val widgetCode: String? = "",
    val widgetCategory: String? = "",
    val widgetName: String? = "",
    val widgetThumbUrl: String? = "",
    val widgetBackgroundUrl: String? = "",
    val subWidgets: List<WidgetInfoBean>? = emptyList(),
    val wide: Int? = 0,//占多少列
    val height: Int? = 0,//占多少行
    val vipStatus: Int? = 0,
    val label: String? = "",
    val widgetExtra: String? = "",
    override val itemType: Int = 0
) : BaseBean(), ExecItem {


    /**
     * A null code maps to an empty id, so this getter never returns null.
     */
    override val execId: String get() {
        return widgetCode ?: ""
    }

    /**
     * Fixed at 0, whatever vipStatus holds.
     */
    override val execVipFeatures: Int get() {
        return 0
    }

    /**
     * Always null.
     */
    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    fun isAdItem(): Boolean {
        return widgetCode == KeyedTextHelper.stringResOf("")
    }

    fun isSuperWidget(): Boolean {
        // The length > 4 check makes indexes 3..4 valid; for a five-character code,
        // substring(3..4) takes its 4th and 5th characters.
        return if (widgetCode != null && widgetCode.length > 4) {
            widgetCode.substring(3..4) == KeyedTextHelper.stringResOf("")
        } else false
    }

    fun isDesktopIsland(): Boolean {
        return if (widgetCode != null && widgetCode.length > 4) {
            // Same two-character test as isSuperWidget, against another KeyedTextHelper text.
            widgetCode.substring(3..4) == KeyedTextHelper.stringResOf("")
        } else false
    }

    fun isAirpods(): Boolean {
        return if (widgetCode != null && widgetCode.length > 4) {
            // Same test again, with its own text.
            widgetCode.substring(3..4) == KeyedTextHelper.stringResOf("")
        } else false
    }

    /**
     * 按组件类型和宽高确定分类
     */
    fun toMyAppWidgetPo(): WidgetConfigEntity {
        val po = WidgetConfigEntity()
        po.setCode(widgetCode ?: "")
        po.setName(widgetName ?: "")
        po.setCategory(
            when {
                this.isSuperWidget() -> KeyedTextHelper.stringResOf("")
                wide == 4 && height == 2 -> KeyedTextHelper.stringResOf("")
                wide == 4 && height == 4 -> KeyedTextHelper.stringResOf("")
                wide == 2 && height == 1 -> KeyedTextHelper.stringResOf("")
                wide == 1 && height == 2 -> KeyedTextHelper.stringResOf("")
                else -> KeyedTextHelper.stringResOf("")
            }
        )
        // A null vipStatus becomes 2 here, unlike the constructor default of 0.
        po.setVipFeatures(vipStatus ?: 2)
        return po;
    }

    fun toWidgetBean(): WidgetBean {
        // appWidgetId stays -1, and cover, customBean and textColor keep their defaults.
        return WidgetBean().apply {
            code = widgetCode
            name = widgetName
            colNum = wide ?: 0
            rowNum = height ?: 0
            previewUrl = widgetThumbUrl
        }
    }

    /**
     * Replaces a null widgetExtra with a KeyedTextHelper text.
     */
    fun widgetExtra() = this.widgetExtra ?: KeyedTextHelper.stringResOf("")
}
