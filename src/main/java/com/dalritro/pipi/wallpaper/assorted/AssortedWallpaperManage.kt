/*
 * Binds an assorted-wallpaper entry to its label and video group, and on request opens the charge,
 * decorate or theme flow for the wallpaper passed in. Users for whom
 * AppStateManager.hasVipTypeOne() is true go straight to the flow. Others must first get the
 * bean's ad to reward or complete and then close it. Only the theme helper is tied to onPause and
 * onResume.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.ChargeWallpaperHelper
import unnamed.KeyedTextHelper
import unnamed.ThemeWallpaperHelper

class AssortedWallpaperManage(val context: BaseActivity, val wallpaper: WallPaperBean?) {

    private fun isFinishing(): Boolean {
        return context.isFinishing
    }

    private val chargeWallpaperHelper = ChargeWallpaperHelper(context)
    private val decorateHelper = AssortedDecorate(context)
    private val themeHelper = ThemeWallpaperHelper(context)

    /**
     * Only the theme helper receives lifecycle calls, so the owning activity must forward its own
     * onPause and onResume here.
     */
    fun onPause() {
        themeHelper.onPause()
    }

    fun onResume() {
        themeHelper.onResume()
    }

    fun bindWallpaperOnUi(tvAssorted: TextView, assortedVideoGroup: Group, bean: AssortedWallpaperBean) {
        // Binding is skipped once the activity is finishing; otherwise the update runs on the UI
        // thread, so callers on other threads can use it.
        if (isFinishing()) return
        context.runOnUiThread {
            bindWallpaperView(bean, tvAssorted, assortedVideoGroup)
        }
    }

    private fun bindWallpaperView(
        bean: AssortedWallpaperBean,
        tvAssorted: TextView,
        assortedVideoGroup: Group
    ) {
        // Charge and theme entries show the video group and decorate entries hide it; any other
        // type leaves the label and group unchanged.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                tvAssorted.text = KeyedTextHelper.resolveText("")
                assortedVideoGroup.visibility = View.VISIBLE
            }

            WallpaperEnumType.DecorateWallpaper -> {
                tvAssorted.text = KeyedTextHelper.resolveText("")
                assortedVideoGroup.visibility = View.GONE
            }

            WallpaperEnumType.ThemeWallpaper -> {
                tvAssorted.text = KeyedTextHelper.resolveText("")
                assortedVideoGroup.visibility = View.VISIBLE
            }

            else -> {
            }
        }
        // The bean is stored on the label's tag for every type, including unhandled ones, so code
        // holding the view can read it back.
        tvAssorted.tag = bean
    }

    /**
     * 展示壁纸
     */
    fun showWallpaper(bean: AssortedWallpaperBean) {
        if (AppStateManager.hasVipTypeOne()) {
            dispatchBean(bean)
        } else {
            // For non-VIP users bean.ad must be set, because !! throws on null.
            loadAdAndRun(bean.ad!!) {
                dispatchBean(bean)
            }
        }
    }

    private fun dispatchBean(bean: AssortedWallpaperBean) {
        // Charge and decorate act on the manager's own wallpaper, which may be null, not on the
        // bean; other types do nothing.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                chargeWallpaperHelper.chargeWallpaper(wallpaper)
            }

            WallpaperEnumType.DecorateWallpaper -> {
                decorateHelper.decorate(wallpaper)
            }

            WallpaperEnumType.ThemeWallpaper -> {
                themeHelper.showTheme()
            }

            else -> {
            }
        }
    }

    /**
     * 加载广告
     */
    private fun loadAdAndRun(tag: AdTag, function: () -> Unit) {
        // Nothing happens if the activity is finishing, so the callback never runs in that case.
        if (isFinishing()) return
        AdSlot2.AdBuilder(tag)
            .enableShowWhenLoaded()
            .container(AdState2())
            .listener(object : AdListener2() {

                // Set on reward or completion. Closing the ad before either leaves it false and
                // skips the callback, and a failure only shows a toast.
                private var loaded = false
                override fun onAdLoaded(ad: AdSlot2) {
                }

                override fun onAdRewarded(ad: AdSlot2) {
                    loaded = true
                }

                override fun onAdCompleted(ad: AdSlot2) {
                    loaded = true
                }

                override fun onAdFailed(ad: AdSlot2) {
                    ToastUtils.showLong(KeyedTextHelper.resolveText(""), *emptyArray<Any>())
                }

                override fun onAdClosed(ad: AdSlot2) {
                    if (loaded) {
                        function()
                    }
                }
            }).build().show(context)
    }
}
