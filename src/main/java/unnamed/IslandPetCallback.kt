package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/**
 * What WidgetActionHelper reports to the island page. The page implements the first names; the
 * helper calls the second ones, which hand on to them. onResult is the unlock passed.
 */
interface IslandPetCallback {
    fun onWidgetUnlock(unlockType: Int) {}
    fun onPetsLoaded(list: ArrayList<IslandPetBean>) {}
    fun onLoadError(position: Int) {}
    fun getCurrentIslandCode(): String

    fun onResult(code: Int) = onWidgetUnlock(code)
    fun notifyFailure(reason: Int = 0) = onLoadError(reason)
}
