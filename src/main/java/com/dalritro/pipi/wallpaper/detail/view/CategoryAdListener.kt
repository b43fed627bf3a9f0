/*
 * Listens to an ad shown before a wallpaper is set. It logs load and click events, then continues
 * the set flow through adapter.callSetByMode with the holder and bean it was built with. The
 * loaded flag ties the callbacks together: a load sets it and proceeds at once, and a failure
 * proceeds. A close proceeds only when no load was seen, so a load followed by a close runs the
 * set step once.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils

/**
 * 广告监听器
 */
class CategoryAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdListener2() {
    /**
     * True once onAdLoaded has run. onAdClosed reads it so that a close after a load does not call
     * callSetByMode a second time.
     */
    private var loaded = false

    override fun onAdLoaded(adSlot: AdSlot2) {
        // The keep field depends on adapter.wallpaperType: 0 and 1 each pick their own decoded
        // text, and any other type sends an empty string. priority falls back to an empty string
        // when DetailPresenter.category is null.
        EventTracker.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildPayload(
                position = KeyedTextHelper.decode(""),
                subPosition = KeyedTextHelper.decode(""),
                type = KeyedTextHelper.decode(""),
                channel = KeyedTextHelper.decode(""),
                result = KeyedTextHelper.decode(""),
                keep = if (adapter.wallpaperType == 0) KeyedTextHelper.decode("") else if (adapter.wallpaperType == 1) KeyedTextHelper.decode("") else "",
                priority = DetailPresenter.category?.name ?: "",
                effect = PageTagUtils.getPageTag(adapter.activity).info
            )
        )
        loaded = true
        adapter.callSetByMode(holder, bean)
    }

    override fun onAdFailed(adSlot: AdSlot2) {
        // No ad will be shown, so the progress bar is removed before the set flow resumes.
        AppStateManager.removeProgressBar()
        adapter.callSetByMode(holder, bean)
    }

    override fun onAdClosed(adSlot: AdSlot2) {
        AppStateManager.removeProgressBar()
        // Closing removes the progress bar in every case, but resumes the set flow only if
        // onAdLoaded has not already done so.
        if (!loaded) adapter.callSetByMode(holder, bean)
    }

    override fun onAdClicked(adSlot: AdSlot2) {
        // The click event carries the same fields as the load event except type.
        EventTracker.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildPayload(
                position = KeyedTextHelper.decode(""),
                subPosition = KeyedTextHelper.decode(""),
                channel = KeyedTextHelper.decode(""),
                result = KeyedTextHelper.decode(""),
                keep = if (adapter.wallpaperType == 0) KeyedTextHelper.decode("") else if (adapter.wallpaperType == 1) KeyedTextHelper.decode("") else "",
                priority = DetailPresenter.category?.name ?: "",
                effect = PageTagUtils.getPageTag(adapter.activity).info
            )
        )
        // Only for wallpaperType 0 on a channel that AdManager.isSpecialChannel accepts, a click
        // also builds the AD_22020 slot and shows it on the current top activity.
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0){
            AdSlot2.AdBuilder(AdTag.AD_22020).enableBypassLimit().enableShowWhenLoaded().build().show(ActivityUtils.getTopActivity())
        }
    }
}
