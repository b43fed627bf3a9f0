/*
 * Builds a slot for tag AD_22012 on each showAd call and maps each of its six listener callbacks
 * to one AdStateEnum value passed to the caller's listener.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** Shows the main screen's popup ad and reports its states to an [AdStateListener]. */
class AdHelper private constructor() {

    fun showAd(activity: Activity, listener: AdStateListener) {
        // A fresh slot per call with show-when-loaded enabled, so the ad appears as soon as it
        // loads; nothing here keeps the slot afterwards.
        AdSlot2.AdBuilder(AdTag.AD_22012)
            .enableShowWhenLoaded()
            .listener(object : AdListener2() {
                override fun onLoaded(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.LOADED)
                override fun onFailed(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.LOAD_FAILED)
                override fun onShown(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.SHOWED)
                override fun onShowFailed(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.SHOW_FAILED)
                override fun onClosed(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.CLOSE)
                override fun onFinished(adSlot: AdSlot2) = listener.onAdStateChanged(AdStateEnum.FINISH)
            })
            .build()
            .show(activity)
    }

    companion object {
        /**
         * Lazy singleton; the private constructor leaves this as the only instance.
         */
        val instance: AdHelper by lazy { AdHelper() }
    }
}
