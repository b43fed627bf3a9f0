package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.AppStateManager
import unnamed.Popups

/** Offers, once, to add the dynamic-wallpaper widget to the home screen (AddDynamicWidgetDialog). */
object WidgetPopHelper {
    @JvmStatic
    fun showPop(activity: Activity) {
        if (AppStateManager.isPopupShown() || activity.isFinishing) return
        Popups.DialogBuilder(activity).setDialog(AddDynamicWidgetDialog(activity)).show()
    }
}
