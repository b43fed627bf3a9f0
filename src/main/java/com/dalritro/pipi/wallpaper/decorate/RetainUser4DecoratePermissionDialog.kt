/*
 * Each of the three buttons dismisses the popup and then reports its EventType through the
 * callback. The caller decides what back, tutorial and close lead to.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/** Asks a user leaving the decoration permission page to stay and follow the tutorial instead. */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback3<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType {
        BACK,
        COURSE,
        CLOSE
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun initView() {
        findViewById<TextView>(R.id.tvRetainBack).setOnClickListener { send(EventType.BACK) }
        findViewById<TextView>(R.id.tvRetainCourse).setOnClickListener { send(EventType.COURSE) }
        findViewById<TextView>(R.id.tvRetainClose).setOnClickListener { send(EventType.CLOSE) }
    }

    private fun send(type: EventType) {
        // Dismissing first means the callback runs with the popup already closing.
        dismiss()
        callback.call(type)
    }
}
