/*
 * Wraps one ad placement that is configured through AdBuilder and then driven by show(). show()
 * first runs the global, VIP and frequency-cap checks. It then creates an AdLoadManager3 whose
 * callbacks update state, toggle the container's visibility, record shows and closes with
 * AdViewFactory and forward each event to the listener. display() does nothing until show() has
 * created a loader, and with showWhenLoaded set it runs automatically once loading succeeds.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 广告
 */
class AdSlot2 private constructor(adId: String, des: String, adType: AdType) {
    /**
     * Used as the tag for every log line this slot writes.
     */
    private val logTag = KeyedTextHelper.resolveText("")
    private var adContainer: AdState2? = null
    private var adId: String
    /**
     * Set only through AdBuilder.enableBypassLimit; it skips the frequency-cap checks in canShow
     * but not the AdManager or VIP checks.
     */
    private var bypassLimit = false
    private var des: String
    private var listener: AdListener2? = null
    private var loader: AdLoadManager3? = null
    /**
     * When true, onAdLoaded calls display right away instead of waiting for the caller.
     */
    private var showWhenLoaded = false
    /**
     * 广告状态
     */
    var state = AdStateEnum.INITIAL
        private set
    var tag: Any? = null
        private set
    private var adType: AdType

    /**
     * Checks run in order: the global ad switch, then VIP status, then bypass, then the two caps.
     * The caps apply only to FULL and INSERT, so every other type passes once the first two checks
     * pass.
     */
    private fun canShow(): Boolean {
        if (!AdManager.canShowAd()) return false
        if (AppStateManager.hasVipTypeOne()) return false
        // 检查防刷限制
        if (bypassLimit) return true
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            if (AdViewFactory.isCapped()) {
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                return false
            }
            if (AdStatsTracker.hasReachedLimit()) {
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                return false
            }
        }
        return true
    }

    fun show(activity: Activity) {
        // 统一前置检查
        if (!canShow()) {
            // A blocked show is reported through the same onFailed callback as a load failure,
            // with no loader created and state left unchanged.
            listener?.onFailed(this)
            return
        }
        // The container stays hidden until onAdLoaded makes it visible.
        adContainer?.container?.visibility = View.GONE

        // Each call builds a fresh loader and replaces any earlier one, so display always targets
        // the most recent load.
        loader = AdLoadManager3(activity, AdRequest3(adId), adContainer, object : AdEventListener() {
            override fun onAdClosed() {
                state = AdStateEnum.CLOSE
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                AdViewFactory.markClosed(adId)
                // 隐藏广告容器
                adContainer?.container?.visibility = View.GONE
                listener?.onClosed(this@AdSlot2)
            }

            override fun onAdFailed(msg: String) {
                state = AdStateEnum.LOAD_FAILED
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                listener?.onFailed(this@AdSlot2)
            }

            override fun onAdLoaded() {
                state = AdStateEnum.LOADED
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                // 显示广告容器
                adContainer?.container?.visibility = View.VISIBLE
                listener?.onLoaded(this@AdSlot2)

                if (showWhenLoaded) {
                    // Called without a container, so the loader receives null for it.
                    display(activity)
                }
            }

            override fun onAdReward() {
                state = AdStateEnum.SHOWED
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                // 展示成功时才写入频控
                if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                    // MOTIVATIONAL shows are also recorded here, although canShow checks the caps
                    // only for FULL and INSERT.
                    AdViewFactory.markShown(adId, this@AdSlot2)
                }
                listener?.onShown(this@AdSlot2)
            }

            override fun onAdCompleted() {
                state = AdStateEnum.SHOW_FAILED
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                // 隐藏广告容器
                adContainer?.container?.visibility = View.GONE
                listener?.onShowFailed(this@AdSlot2)
            }

            override fun onAdError(errorMsg: ApiResult?) {
                state = AdStateEnum.SHOW_FAILED
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                // 隐藏广告容器
                adContainer?.container?.visibility = View.GONE
                listener?.onShowFailed(this@AdSlot2)
            }

            override fun onAdPause() {
                state = AdStateEnum.FINISH
                Tag.logWithTag(des + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""), logTag)
                // Only FULL ads are marked closed when this callback fires; other types just
                // report finished.
                if (adType == AdType.FULL) {
                    AdViewFactory.markClosed(adId)
                }
                listener?.onFinished(this@AdSlot2)
            }
        })

        // With an empty placement id nothing is loaded and no callback fires, so the listener
        // hears nothing.
        if (!TextUtils.isEmpty(loader?.getPlacementId())) {
            loader?.loadAd()
        }
    }

    /**
     * Removes the child views but leaves the container's visibility as it was.
     */
    fun clearContainer() {
        adContainer?.container?.removeAllViews()
    }

    /**
     * Safe to call only after show(): before that loader is null and the call is skipped.
     */
    fun display(activity: Activity, container: AdState2? = null) {
        loader?.showAdWithListener(activity, container)
    }

    /**
     * Collects options and copies them into a new slot on each build(), so one builder can produce
     * several slots that share the same listener and container.
     */
    class AdBuilder {
        private var adId: String
        private var des: String
        private var adType: AdType
        private var listener: AdListener2? = null
        private var tag: Any? = null
        private var bypassLimit = false
        private var showWhenLoaded = false
        private var container: AdState2? = null

        constructor(activityId: String, belongPage: String, adType: AdType) {
            this.adId = activityId
            this.des = belongPage
            this.adType = adType
        }

        /**
         * Takes the code, description and type from the AdTag.
         */
        constructor(adCoordinate: AdTag) : this(adCoordinate.adCode, adCoordinate.adDes, adCoordinate.adType)

        fun build(): AdSlot2 {
            return AdSlot2(adId, des, adType).apply {
                tag = this@AdBuilder.tag
                adContainer = this@AdBuilder.container
                listener = this@AdBuilder.listener
                showWhenLoaded = this@AdBuilder.showWhenLoaded
                bypassLimit = this@AdBuilder.bypassLimit
            }
        }

        fun container(value: AdState2): AdBuilder {
            container = value
            return this
        }

        fun enableShowWhenLoaded(): AdBuilder {
            showWhenLoaded = true
            return this
        }

        fun enableBypassLimit(): AdBuilder {
            bypassLimit = true
            return this
        }

        fun listener(value: AdListener2): AdBuilder {
            listener = value
            return this
        }

        /**
         * Same as listener(value).
         */
        fun setListener(value: AdListener2): AdBuilder = listener(value)

        fun tag(value: Any?): AdBuilder {
            tag = value
            return this
        }
    }

    /**
     * The properties are declared without initializers and get their values here from the
     * constructor parameters.
     */
    init {
        this.adId = adId
        this.des = des
        this.adType = adType
    }
}
