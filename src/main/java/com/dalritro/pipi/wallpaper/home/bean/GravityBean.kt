/*
 * Wallpaper item that a multi-type list adapter can render: the constructor's type is also the
 * itemType the adapter reads when it picks a layout. The exec-prefixed overrides give shared code
 * the item's id as text, its VIP feature value and no author photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class GravityBean(
  var type: Int = 0,
) : BaseBean(),ExecItem {
  /**
   * Reads type on each call, so changing type later changes the layout chosen for this item.
   */
  override val itemType: Int
    get() = type

  var depth: Int = 0

  //下载次数
  var downloadCount: Int = 0

  var fm = true

  /**
   * The numeric id as text, so an id that was never set gives "0".
   */
  override val execId: String
    get() = id.toString()

  var id: Int = 0
  var imageGroup: ArrayList<GravityGroup>? = null

  var likeCount: Int = 0

  /**
   * Outside code can read this value but only this class can write it; execVipFeatures returns it.
   */
  var vipFeatures: Int = 0
    private set

  override val execVipFeatures: Int
    get() = vipFeatures

  var maskAble: Boolean = false
  var sourceType: Int = 0
  var previewImage: String? = null
  var wallpaperName: String? = null
  var size: Long = 0

  var xlist: ArrayList<Float>? = null

  var mb = false

  /**
   * This item never has an author photo.
   */
  override val execAuthorPhoto: AuthorBean?
    get() = null

  /**
   * Joins every field after a decoded label; null lists and strings print as null.
   */
  override fun toString(): String {
    return KeyedTextHelper.decode("") + type +
        KeyedTextHelper.decode("") + id +
        KeyedTextHelper.decode("") + depth +
        KeyedTextHelper.decode("") + downloadCount +
        KeyedTextHelper.decode("") + likeCount +
        KeyedTextHelper.decode("") + previewImage +
        KeyedTextHelper.decode("") + size +
        KeyedTextHelper.decode("") + wallpaperName +
        KeyedTextHelper.decode("") + imageGroup +
        KeyedTextHelper.decode("") + maskAble +
        KeyedTextHelper.decode("") + sourceType +
        KeyedTextHelper.decode("") + xlist +
        KeyedTextHelper.decode("") + fm + KeyedTextHelper.decode("") +
        mb + KeyedTextHelper.decode("") + vipFeatures + ")"
  }
}
