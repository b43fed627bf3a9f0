/*
 * Serializable group of landing elements with a code, name and image; elements starts empty, and
 * elementTotal is a separate stored count.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class LandingElementGroupBean : Serializable {
  var elementTotal: Int = 0
  var groupCode: String? = null
  var groupName: String? = null
  var imgUrl: String? = null
  var elements: ArrayList<LandingElementBean> = ArrayList()
}
