/*
 * Shows a preview of a theme's first wallpaper, logs a tracking event when the set-wallpaper
 * button is tapped, and reacts to a WallpaperRefreshEvent with a toast and a page change in the
 * host activity's pager. initData picks the wallpaper from themeBean, and initView then loads that
 * wallpaper's URL into the preview ImageView with Glide. The EventBus registration made in
 * initData lasts until onDestroy, so events are received across view recreation.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.WallpaperRefreshEvent

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    /**
     * Filled by initData from the first entry of themeBean.wps; stays as it was when that list is
     * null or empty, and then initView shows no image.
     */
    var wallpaperBean: ThemeWallpaperBean? = null
    var categoryName: String? = ""
    var themeBean: ThemeBean? = null

    override fun initData() {
        super.initData()
        // Balanced by the unregister in onDestroy rather than in onDestroyView, so the
        // subscription spans the whole fragment lifetime.
        EventBus.getDefault().register(this)
        themeBean?.wps?.apply {
            if (size > 0) {
                wallpaperBean = this[0]
            }
        }
    }

    override fun initView() {
        super.initView()
        wallpaperBean?.let {
            // The ImageView is looked up in the inflated view, so this must run after the layout
            // from getLayoutId is attached.
            it.wpUrl?.let { wpUrl ->
                Glide.with(requireContext())
                    .load(wpUrl)
                    .into(requireView().findViewById<ImageView>(R.id.imgPre))
            }
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // The tracking call runs on every tap, whether or not a theme is set.
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            if (themeBean != null) {
                // The current wallpaper is only read here; the value is not used further.
                wallpaperBean
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread even when it is posted from a background
     * thread, so the handler can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperRefreshEvent) {
        ToastUtils.showShort(KeyedTextHelper.decode(""))
        try {
            activity?.run {
                // The pager is found in the host activity, not in this fragment's view; a detached
                // fragment or a missing id skips the change, and index 1 is the second page,
                // scrolled to with animation.
                findViewById<ViewPager2>(R.id.vpThemeSet)?.let {
                    it.setCurrentItem(1,true)
                }
            }
        }catch (e: Exception){}
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_img_wallpaper_item
}
