/*
 * Hosts the unlock layout inside a RelativeLayout, with the lock view in UNLOCK mode and id
 * lookups cached in viewCache. Setup is deferred with post so it runs after construction, and a
 * click anywhere on the view only writes a log line.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.KeyedTextHelper

class UnLockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        // A clickable view consumes touches instead of passing them to views beneath it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        post { init(this) }
    }


    /**
     * 点击时打印日志
     */
    private fun onForgetClick(view: View) {
        Tag.shared.logInfo(KeyedTextHelper.resolveText(""))
    }

    private val viewCache = mutableMapOf<Int, View>()

    private fun init(view: UnLockView) {
        with(view) {
            prepareState()
            setupLockView()
            setupClickListener()
        }
    }

    private fun UnLockView.setupLockView() {
        (findCachedView(R.id.textLockView) as TextLockerView).setMode(LockViewMode.UNLOCK)
    }

    private fun UnLockView.setupClickListener() = this.setOnClickListener { onForgetClick(it) }

    private fun prepareState() {

    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // On a miss it falls back to findViewById and stores the result; a null result is not
        // cached, so that id is searched again on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
