/*
 * Shows a centered dialog after a wallpaper download, with an optional hint line, a confirm
 * button, a close icon and a feed ad. Creating the dialog spends one free count through
 * WallPaperModuleHelper. Each showing logs an event carrying the category, wallpaper id, user sex
 * and a label for belongType, and both buttons log their own event before dismissing. Set hintInfo
 * through withHintInfo before the dialog is created, because onCreate reads it only once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType:Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * Empty means the hint TextView is hidden.
     */
    var hintInfo :String =""


    fun withHintInfo(hintInfo :String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo

        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    /**
     * Logs on each onShow call; a null wallPaperBean, id or category name is sent as an empty
     * string.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.instance.track(
                KeyedTextHelper.resolveText(""),
            EventTracker.instance.newEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    action = KeyedTextHelper.resolveText(""),
                    categoryName = DetailPresenter.instance.getCategoryBean()?.name ?: "",
                    wallpaperId = wallPaperBean?.id?.toString() ?: "",
                    userSex = AppStateManager.getUserSex(),
                    belongType = when (belongType) {
                        // belongType 0 and 1 get their own labels; any other value sends an empty
                        // label.
                        0 -> KeyedTextHelper.resolveText("")
                        1 -> KeyedTextHelper.resolveText("")
                        else -> ""
                    })
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Called outside the try, so the count is decremented even if the view setup below throws.
        WallPaperModuleHelper.decrementFreeCount()
            // Any exception from binding views or requesting the ad is caught and not rethrown, so
            // onCreate still returns normally.
            try {
                if (TextUtils.isEmpty(hintInfo)){
                    findViewById<TextView>(R.id.tvDownloadHintInfo).visibility= View.GONE
                }else {
                    findViewById<TextView>(R.id.tvDownloadHintInfo).visibility= View.VISIBLE
                    findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
                }
                findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener { onSureClicked(this, it) }
                findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener { onCloseClicked(this, it) }

                // belongType 0 uses one ad code; every other value, including 1, shares the
                // second.
                val adCode = when (belongType) {
                    0 -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }

                // The feed ad loads into flDownloadAd and is shown as soon as it finishes loading,
                // using myContext as the host activity.
                AdSlot2.AdBuilder(
                    adCode,
                    KeyedTextHelper.resolveText(""),
                    AdType.FLOW
                ).enableShowWhenLoaded().container(AdState2().apply {
                    setContainer(findViewById<FrameLayout>(R.id.flDownloadAd)) })
                    .build()
                    .show(myContext)
            } catch (e: Exception) {
            }
    }

    /**
     * Close and confirm log separate events, but both only dismiss afterwards.
     */
    private fun onCloseClicked(dialog: DownloadSuccessHintDialog, view: View) {
        EventTracker.instance.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.instance.newEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""))
        )
        dialog.dismiss()
    }

    private fun onSureClicked(dialog: DownloadSuccessHintDialog, view: View) {
        EventTracker.instance.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.instance.newEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""))
        )
        dialog.dismiss()
    }

    /*--------------------------------------------------------------------------*/
    // 缓存已查找过的 View
    private val views = mutableMapOf<Int, View>()
    override fun findCachedViewById(viewId: Int): View? {
        return views.getOrPut(viewId) {
            // Returning null here skips caching, so a missing id is searched again on the next
            // call.
            findViewById<View?>(viewId) ?: return null
        }
    }

    override fun clearFindViewByIdCache() {
        views.clear()
    }

    /*--------------------------------------------------------------------------*/
}
