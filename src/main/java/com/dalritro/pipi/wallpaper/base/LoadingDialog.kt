/*
 * A centered popup that shows the dialog_loading layout. When text is non-empty it replaces the
 * tvProgress label on create; otherwise the layout's own text stays.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

class LoadingDialog(
    var activity: Activity, private val text: String = ""
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tvProgress).text = text
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }
}
