/*
 * Holds one magic-wallpaper entry and exposes it as a multi-type list item. The adapter reads
 * itemType from the constructor's type. execId, execVipFeatures and execAuthorPhoto are computed
 * on each read from id and vipFeatures, so changing those fields changes what the interface
 * reports.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import java.util.ArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.KeyedTextHelper

@Keep
class MagicBean(
    var type: Int = 0,
) : BaseBean(), ExecItem {
    /**
     * Converts the numeric id on every read; for example, id 42 gives "42".
     */
    override val execId: String get() {
        return id.toString()
    }

    val make: Boolean = false
    override val execVipFeatures: Int get() {
        return vipFeatures
    }

    override val itemType: Int get() {
        return type
    }

    /**
     * No author photo is ever reported for this bean.
     */
    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    var auhor: String? = null
    var downloadCount = 0
    override fun toString(): String {
        // Builds a string by putting each field between decoded separator strings; nullable fields
        // print as null.
        return KeyedTextHelper.decode("") + type + KeyedTextHelper.decode("") + auhor + KeyedTextHelper.decode("") + downloadCount + KeyedTextHelper.decode("") + elementGroup + KeyedTextHelper.decode("") + id + KeyedTextHelper.decode("") + likeCount + KeyedTextHelper.decode("") + previewImage + KeyedTextHelper.decode("") + sourceImage + KeyedTextHelper.decode("") + size + KeyedTextHelper.decode("") + vipFeatures + KeyedTextHelper.decode("") + wallpaperName + KeyedTextHelper.decode("") + userMake + KeyedTextHelper.decode("") + make + ")"
    }

    var elementGroup: ArrayList<ElementBean> = arrayListOf()
    var id = 0
    var likeCount = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size = 0
    var vipFeatures = 0
    var wallpaperName: String? = null
    var userMake: Boolean = false
}
