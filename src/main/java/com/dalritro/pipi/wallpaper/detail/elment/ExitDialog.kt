/*
 * Shows a centered exit confirmation dialog with an optional feed ad. Close and cancel only
 * dismiss it, while exit finishes every activity through ActivityUtils without dismissing first.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.KeyedTextHelper

class ExitDialog(
    var activity: Activity,
    var isShowAd:Boolean = true
) : BaseCenterPopupView(activity) {

    /**
     * Screen width minus 64dp: a 720px screen at density 2 gives 592px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(this, it) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClicked(this, it) }
        findViewById<TextView>(R.id.tvExit).setOnClickListener { onExitClicked(it) }

        // With isShowAd false, no ad request is made and flAd is left untouched.
        if (isShowAd){
            AdSlot2.AdBuilder(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                AdType.FLOW
            ).enableShowWhenLoaded().container(AdState2().apply {
                setContainer(findViewById<FrameLayout>(R.id.flAd)) })
                .build()
                .show(activity)
        }
    }

    /**
     * Finishes every activity ActivityUtils has recorded, so the screens behind the dialog close
     * as well.
     */
    private fun onExitClicked(view: View) {
        ActivityUtils.finishAllActivities()
    }

    /**
     * Cancel and the close icon behave identically: both only dismiss.
     */
    private fun onCancelClicked(dialog: ExitDialog, view: View) {
        dialog.dismiss()
    }

    private fun onCloseClicked(dialog: ExitDialog, view: View) {
        dialog.dismiss()
    }

    /*--------------------------------------------------------------------------*/
    // 缓存已查找过的 View
    private val views = mutableMapOf<Int, View>()
    override fun findCachedViewById(viewId: Int): View? {
        return views.getOrPut(viewId) {
            // A null lookup returns early without caching, so the id is searched again next time.
            findViewById<View?>(viewId) ?: return null
        }
    }

    override fun clearFindViewByIdCache() {
        views.clear()
    }

    /*--------------------------------------------------------------------------*/
}
