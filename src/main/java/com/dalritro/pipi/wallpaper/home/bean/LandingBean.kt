/*
 * Landing-page wallpaper item for a multi-type list adapter, which takes its layout key from the
 * constructor's type through itemType. Its content lives in elementGroup, a list of serializable
 * groups that each hold their own elements. The exec-prefixed overrides give shared code the id as
 * text, the VIP feature value and no author photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class LandingBean(
     var type: Int = 0
) : BaseBean(),ExecItem {
     override val itemType: Int
          get() = type

     var auhor : String? = null
     var downloadCount : Int = 0
     /**
      * Starts as an empty list and has a non-null type, so callers can iterate it without a null
      * check.
      */
     var elementGroup : ArrayList<LandingElementGroupBean> = ArrayList()
     var id : Int = 0
     var likeCount : Int = 0
     /**
      * Outside code can read make but only this class can write it.
      */
     var make : Boolean = false
          private set
     var previewImage : String? = null
     var size : Int = 0
     var sourceImage : String? = null
     var userMake : Boolean = false
     var vipFeatures = 0
     var wallpaperName : String? = null

     override val execVipFeatures: Int
          get() = vipFeatures

     override val execId: String
          get() = id.toString()

     /**
      * This item never has an author photo.
      */
     override val execAuthorPhoto: AuthorBean?
          get() = null

     /**
      * Joins every field after a decoded label and closes with ")"; a null author, image or name
      * prints as the text null.
      */
     override fun toString(): String {
          return KeyedTextHelper.decode("") + type +
               KeyedTextHelper.decode("") + auhor +
               KeyedTextHelper.decode("") + downloadCount +
               KeyedTextHelper.decode("") + elementGroup +
               KeyedTextHelper.decode("") + id +
               KeyedTextHelper.decode("") + likeCount +
               KeyedTextHelper.decode("") + previewImage +
               KeyedTextHelper.decode("") + sourceImage +
               KeyedTextHelper.decode("") + size +
               KeyedTextHelper.decode("") + vipFeatures +
               KeyedTextHelper.decode("") + wallpaperName +
               KeyedTextHelper.decode("") + userMake +
               KeyedTextHelper.decode("") + make + ")"
     }
}
