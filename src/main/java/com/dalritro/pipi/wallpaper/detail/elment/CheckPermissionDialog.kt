/*
 * Shows a centered permission dialog with two answer buttons and a close icon. The constructor's
 * style picks the middle part of the hint and is sent back with the tapped answer through
 * OptionCallBack. Set the callback with withCallBack before the user taps: a null callback means
 * the answer is not reported and the dialog only closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.KeyedTextHelper

/**
 * @description 描述:查看权限弹窗
 */
class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    var callBack: OptionCallBack? = null

    interface OptionCallBack {
        /**
         * type is the dialog's style; choice is 0 for tvNoOpened and 1 for tvOpened.
         */
        fun onOptionSelected(type: Int, choice: Int)
    }

    /**
     * Leaves 32dp on each side. On a 1080px-wide screen at density 3, 64dp is 192px, so the dialog
     * is capped at 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // Only styles 1 and 2 add a segment; any other style leaves the middle of the hint empty.
        val tipsContentInfo1 = when (style) {
            1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            else -> ""
        }

        val tipsContentInfo2 = KeyedTextHelper.resolveText("")


        val tipsContentInfo3 = KeyedTextHelper.resolveText("")

        findViewById<TextView>(R.id.tvHintInfo).text = tipsContentInfo2 + tipsContentInfo1 + tipsContentInfo3


        // Closing dismisses without calling back, unlike the two answer buttons.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(this, it) }
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener { onOpenNotClicked(this, it) }
        findViewById<TextView>(R.id.tvOpened).setOnClickListener { onOpenedClicked(this, it) }
    }

    private fun onOpenNotClicked(dialog: CheckPermissionDialog, view: View) {
        callBack?.onOptionSelected(style, 0)
        dialog.dismiss()
    }

    private fun onCloseClicked(dialog: CheckPermissionDialog, view: View) {
        dialog.dismiss()
    }

    private fun onOpenedClicked(dialog: CheckPermissionDialog, view: View) {
        callBack?.onOptionSelected(style, 1)
        dialog.dismiss()
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    fun withCallBack(callBack: OptionCallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    /*--------------------------------------------------------------------------*/
    // 缓存已查找过的 View
    private val views = mutableMapOf<Int, View>()
    override fun findCachedViewById(viewId: Int): View? {
        return views.getOrPut(viewId) {
            // A missing view makes the whole function return null without storing anything, so the
            // next lookup of that id searches again.
            findViewById<View?>(viewId) ?: return null
        }
    }

    override fun clearFindViewByIdCache() {
        views.clear()
    }
}
