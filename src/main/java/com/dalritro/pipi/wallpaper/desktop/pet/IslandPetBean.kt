package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** One pet offered on the island page: the pet and the server's widget entry it comes with. */
class IslandPetBean {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var widgetInfoBean: WidgetInfoBean? = null

    companion object {
        /** the "no pet" entry that heads the list */
        fun defaultPet() = IslandPetBean()
    }
}
