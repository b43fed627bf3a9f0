package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told each state an ad shown by [AdHelper] goes through. */
interface AdStateListener {
    fun onAdStateChanged(adState: AdStateEnum)
}
