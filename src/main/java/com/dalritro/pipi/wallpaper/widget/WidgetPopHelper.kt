package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.lxj.xpopup.XPopup
import unnamed.AppStateManager

/** Offers, once, to add the dynamic-wallpaper widget to the home screen (AddDynamicWidgetDialog). */
object WidgetPopHelper {
    @JvmStatic
    fun showPop(activity: Activity) {
        if (AppStateManager.isPopupShown() || activity.isFinishing) return
        XPopup.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
    }
}
