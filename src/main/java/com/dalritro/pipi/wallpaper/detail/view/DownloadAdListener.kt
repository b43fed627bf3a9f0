/*
 * Ad listener for the download flow that logs load and click events and then resumes through
 * adapter.callDownload with its holder and bean. A load marks loaded and downloads at once, and a
 * failure downloads after clearing the progress bar. A close downloads only if no load came first,
 * so a load plus a close starts one download. Clicks are only logged.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 广告监听器
 */
class DownloadAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdListener2() {
    /**
     * Set in onAdLoaded and read in onAdClosed, so that a load followed by a close starts the
     * download once, not twice.
     */
    private var loaded = false

    override fun onAdLoaded(adSlot: AdSlot2) {
        // keep is decoded text for wallpaperType 0 or 1 and an empty string for any other type.
        // Unlike the category listener, no priority or effect field is sent.
        EventTracker.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildPayload(
                position = KeyedTextHelper.decode(""),
                subPosition = KeyedTextHelper.decode(""),
                type = KeyedTextHelper.decode(""),
                channel = KeyedTextHelper.decode(""),
                result = KeyedTextHelper.decode(""),
                keep = if (adapter.wallpaperType == 0) KeyedTextHelper.decode("") else if (adapter.wallpaperType == 1) KeyedTextHelper.decode("") else ""
            )
        )
        loaded = true
        adapter.callDownload(holder, bean)
    }

    override fun onAdFailed(adSlot: AdSlot2) {
        AppStateManager.removeProgressBar()
        adapter.callDownload(holder, bean)
    }

    override fun onAdClosed(adSlot: AdSlot2) {
        AppStateManager.removeProgressBar()
        if (!loaded) adapter.callDownload(holder, bean)
    }

    override fun onAdClicked(adSlot: AdSlot2) {
        // Clicks are logged without the type field and start no download or other action here.
        EventTracker.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildPayload(
                position = KeyedTextHelper.decode(""),
                subPosition = KeyedTextHelper.decode(""),
                channel = KeyedTextHelper.decode(""),
                result = KeyedTextHelper.decode(""),
                keep = if (adapter.wallpaperType == 0) KeyedTextHelper.decode("") else if (adapter.wallpaperType == 1) KeyedTextHelper.decode("") else ""
            )
        )
    }
}
