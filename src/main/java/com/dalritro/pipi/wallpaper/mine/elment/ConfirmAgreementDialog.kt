/*
 * A centered popup that asks the user to confirm an agreement, with body text built by placing the
 * app name between two decoded strings. Tapping agree reports code 200 to the callback and closes
 * the popup; cancel closes it without calling back. Its width is fixed to the screen width minus
 * 48dp, and view lookups are memoized in viewCache.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.KeyedTextHelper

class ConfirmAgreementDialog(
    context: Context,
    callback: Callback3<Int>
) : BaseCenterPopupView(context) {
    /**
     * Initialized from the constructor argument and replaceable afterwards; only the agree button
     * invokes it.
     */
    var customCallBack: Callback3<Int> = callback

    /**
     * 描述：View被创建
     */
    public override fun onCreate() {
        super.onCreate()
        val ss = KeyedTextHelper.decode(
            "",
        )
        val s = ss + StringUtils.getString(R.string.app_name) + KeyedTextHelper.decode("")
        (findCachedView(R.id.tv1) as TextView).text = s
        (findCachedView(R.id.tvAgree) as TextView).setOnClickListener { v: View? ->
            customCallBack.call(200)
            // Dismissing after the call means the callback runs while the popup is still showing.
            dismiss()
        }
        (findCachedView(R.id.tvCancel) as TextView).setOnClickListener { v: View? -> dismiss() }
    }

    /**
     * 描述：弹窗的内容实现类
     */
    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    /**
     * 描述：弹窗最大宽度
     */
    public override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * 描述：弹窗宽度
     */
    public override fun getPopupWidth(): Int {
        // Matches getMaxWidth, so the popup always takes that full width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Same memoization as the desk web view: only found views are stored, and misses are looked up
     * again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
