/*
 * Wraps OpenVipDialog behind a builder whose pay callback reduces the outcome to an Int. onSuccess
 * reports 1 and onFailure reports 0, whatever data the dialog passes.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.lxj.xpopup.core.BasePopupView
import unnamed.PayCallback

/** The VIP purchase dialog of a locked item ([OpenVipDialog]); its result is 1 when paid, else 0. */
class NewOpenVipDialog private constructor() {

    class Builder(private val activity: Activity) {
        private var helper: EventHelper? = null
        /**
         * Defaults to a no-op, so build() without onResult still works but the result is dropped.
         */
        private var onResult: (Int) -> Unit = {}

        fun eventHelper(helper: EventHelper): Builder {
            this.helper = helper
            return this
        }

        fun onResult(onResult: (Int) -> Unit): Builder {
            this.onResult = onResult
            return this
        }

        fun build(): BasePopupView = OpenVipDialog(activity, object : PayCallback<Int, Int> {
            override fun onSuccess(data: Int) = onResult(1)
            override fun onFailure(data: Int) = onResult(0)
        }, helper)
    }
}
