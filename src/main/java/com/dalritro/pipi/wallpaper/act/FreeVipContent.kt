/*
 * Holds the free-VIP offer text: a title, a gift description and an optional list of rule lines.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.KeyedTextHelper.resolveText

@Keep
class FreeVipContent {

    var title:String = ""

    var rulesDoc:List<String>? = null

    var giftDoc:String = ""

    override fun toString(): String {
        return "${resolveText("")}$title${resolveText("")}$giftDoc${resolveText("")}$rulesDoc)"
    }
}
