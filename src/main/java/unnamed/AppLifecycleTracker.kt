/*
 * Tracks whether the app is in the foreground by counting started activities through the activity
 * lifecycle callbacks. When the count drops to zero, a delayed message is queued on the main
 * looper; if it fires before any activity starts again and skipAdOnResume is not set,
 * showAdPending is armed. The next start while inBackground runs onActivityForeground, which
 * checks the flags and the activity and then either overlays a full-screen ad on the window's
 * decor view or posts MainActivityEvent. skipAdOnResume and showAdPending are shared between these
 * paths, and most return paths clear both through resetAdFlags.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.jpush.android.api.JPushInterface

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity

import org.greenrobot.eventbus.EventBus

object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * The only message this handler acts on; other what values are ignored.
     */
    private const val BACKGROUND_TIMEOUT_MSG = 0x10001

    /**
     * Set through setSkipAdOnResume, markLeaving or markPermissionRequest, and cleared by
     * resetAdFlags on the next return; while set, the timeout does not arm an ad and the return
     * shows none.
     */
    private var skipAdOnResume: Boolean = false
    /**
     * Armed only by the timeout handler and consumed by the next foreground return that reaches
     * the ad check.
     */
    var showAdPending: Boolean = false
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped. When one activity opens
     * another, the new one starts before the old one stops, so the count goes 1 → 2 → 1 and never
     * reaches zero.
     */
    var startedActivityCount: Int = 0
    var inBackground: Boolean = false

    /**
     * With the default 5000 ms, a return after 3 s finds the message still pending and cancels it,
     * so showAdPending stays false and no ad is shown.
     */
    var backgroundDelayMillis: Long = 5000L

    // Once the app has stayed in the background for backgroundDelayMillis, an ad is shown on return
    private val backgroundHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // skipAdOnResume is checked again when the message fires, so setting it during the
            // wait still blocks the ad.
            if (msg.what == BACKGROUND_TIMEOUT_MSG && !skipAdOnResume) {
                showAdPending = true
                Tag.infoTag(StringDecoder.decode(""))
            }
        }
    }

    @JvmStatic
    fun isSkipAdOnResume(): Boolean = skipAdOnResume

    fun setSkipAdOnResume() {
        skipAdOnResume = true
    }

    // Leaving for a system page (a permission, the wallpaper chooser): no return ad, as setSkipAdOnResume.
    fun markLeaving() = setSkipAdOnResume()

    fun markPermissionRequest() = setSkipAdOnResume()

    fun isInBackground(): Boolean = inBackground

    /**
     * Clearing the queue first keeps at most one timeout pending, and each entry into the
     * background restarts the full delay.
     */
    private fun onEnterBackground(activity: Activity) {
        inBackground = true
        Tag.infoTag(StringDecoder.decode(""))
        backgroundHandler.removeCallbacksAndMessages(null)
        backgroundHandler.sendEmptyMessageDelayed(BACKGROUND_TIMEOUT_MSG, backgroundDelayMillis)
    }

    private fun isAdEligibleActivity(activity: Activity): Boolean {
        return activity.javaClass.name == StringDecoder.decode("")
            && AppSettings.instance.showAdOnResume
    }

    private fun resetAdFlags() {
        skipAdOnResume = false
        showAdPending = false
    }

    private fun isMainActivity(activity: Activity): Boolean =
        activity.javaClass.name == MainActivity::class.java.name

    /**
     * Matches by class name only, so any instance of the same activity class counts.
     */
    private fun isInActivityStack(activity: Activity): Boolean =
        BaseActivity.activityStack().any { it.localClassName == activity.localClassName }

    // Called when an activity starts while the app was in the background
    private fun onActivityForeground(activity: Activity) {
        inBackground = false

        Tag.infoTag(StringDecoder.decode("") + activity.localClassName)

        // Cancels the timeout, so a return before backgroundDelayMillis leaves showAdPending
        // false.
        backgroundHandler.removeCallbacksAndMessages(null)

        if (skipAdOnResume) {
            resetAdFlags()
            return
        }

        // Returns without resetting the flags, so an armed showAdPending can still be used by a
        // later start.
        if (!isInActivityStack(activity)) {
            return
        }

        if (!canShowAd(activity)) {
            resetAdFlags()
            return
        }

        if (isMainActivity(activity)) {
            Tag.infoTag(StringDecoder.decode(""))
            MainActivityAdManage.setSkipNextAd(false)
        }

        if (PopularRecommendActivity.mPendingSetWallpaper && PopularRecommendActivity.mIsDownloading) {
            resetAdFlags()
            return
        }

        // The badge is cleared only on paths that get past every earlier check.
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        if (showAdPending) {
            // Flags are cleared before the ad is requested, so one background period yields at
            // most one ad.
            resetAdFlags()
            Tag.infoTag(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainActivityEvent()
        }
    }

    private fun showFullScreenAd(activity: Activity) {
        // Captured by the listener below; both stay null until onAdLoaded succeeds, so removeView
        // before that does nothing.
        var decorView: ViewGroup? = null
        var adView: View? = null

        val slot = AdSlot2.AdBuilder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.FULL
        ).listener(object : AdListener2() {
            override fun onAdShown(slot: AdSlot2) {
                if (!inBackground) {
                    EventBus.getDefault().post(DismissDialogEvent())
                }
                postMainActivityEvent()
            }

            override fun onAdFailed(slot: AdSlot2) {
                decorView?.removeView(adView)
                if (!inBackground) {
                    EventBus.getDefault().post(DismissDialogEvent())
                }
            }

            override fun onAdDismissed(slot: AdSlot2) {
                decorView?.removeView(adView)
                if (!inBackground) {
                    EventBus.getDefault().post(DismissDialogEvent())
                }
            }

            // The layout is inflated without a parent and added at -1 by -1 (match parent) to the
            // decor view so that it covers the whole window. Any exception is swallowed, so on
            // failure nothing is shown and no callback here runs.
            override fun onAdLoaded(slot: AdSlot2) {
                try {
                    decorView = activity.window.decorView as ViewGroup
                    adView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_ad_full_screen, null)
                    decorView?.addView(adView, FrameLayout.LayoutParams(-1, -1))

                    val config = AdState2()
                    config.setContainer(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                    slot.display(activity, config)
                } catch (_: Exception) {
                }
            }

            override fun onAdClosed(slot: AdSlot2) {
                decorView?.removeView(adView)
                if (!inBackground) {
                    EventBus.getDefault().post(DismissDialogEvent())
                }
                postMainActivityEvent()
            }

            override fun onAdImpression(slot: AdSlot2) {
                AdStatsTracker.recordImpression()
            }
        }).build()
        // Only starts the request; the listener callbacks above drive everything that follows.
        slot.show(activity)
    }

    private fun postMainActivityEvent() {
        if (BaseActivity.topActivity() is MainActivity) {
            EventBus.getDefault().post(MainActivityEvent())
        }
    }

    private fun canShowAd(activity: Activity): Boolean =
        activity is BaseActivity && activity.isAdEnabled()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (isAdEligibleActivity(activity)) {
            AppStateManager.bodyType
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.infoTag(StringDecoder.decode("") + activity.localClassName)

        if (inBackground) {
            onActivityForeground(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.infoTag(StringDecoder.decode("") + activity.localClassName)

        // Uses <= rather than ==, so a count that has gone below zero still counts as background.
        if (startedActivityCount <= 0) {
            onEnterBackground(activity)
        }
    }
}
