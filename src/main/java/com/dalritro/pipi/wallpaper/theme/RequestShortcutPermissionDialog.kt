/*
 * A centered popup about a shortcut permission whose width is set to the screen width minus 64dp,
 * both as its maximum and as its actual width. The close icon and the left button only dismiss it.
 * The right button opens this app's system details settings page and then dismisses. Click
 * listeners are attached in onCreate, once the base class has run its own creation step.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class RequestShortcutPermissionDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    /**
     * Holds the constructor context so it can be read or replaced through getMContext and
     * setMContext.
     */
    private var context: Context = mContext



    override fun getMaxWidth(): Int {
        // Reserves 32dp on each side; on a 1080px-wide screen at 3x density that is 1080 - 192 =
        // 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        setListeners()
    }

    override fun getImplLayoutId() = R.layout.dialog_layout_request_shortcuts_permission

    private fun setListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            onLeftClick()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            onRightClick()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onLeftClick() {
        dismiss()
    }

    private fun onRightClick() {
        // 打开应用详情设置页
        PermissionUtils.launchAppDetailsSettings()
        // Dismisses after launching settings, so the popup is already gone when the user comes
        // back from that page.
        dismiss()
    }


    fun getMContext(): Context {
        return context
    }

    fun setMContext(mContext: Context) {
        this.context = mContext
    }
}
