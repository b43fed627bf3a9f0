/*
 * Groups the new-user VIP state: two integer flags, the completion text shown in the popup, and
 * nested offer and progress objects.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.KeyedTextHelper.resolveText

@Keep
class NewPeopleVipBean {

    var pop:Int = 0

    var freeVipStatus:Int = 0

    /**
     * 领取新人VIP弹窗上展示的信息
     */
    var freeVipCompleteDoc:String = ""

    /**
     * Both nested objects stay null until they are filled.
     */
    var freeVipContent:FreeVipContent? = null

    var userFreeVipInfo:UserFreeVipInfo? = null

    override fun toString(): String {
        return "${resolveText("")}$pop${resolveText("")}$freeVipStatus${resolveText("")}$freeVipCompleteDoc${resolveText("")}$freeVipContent${resolveText("")}$userFreeVipInfo)"
    }
}
