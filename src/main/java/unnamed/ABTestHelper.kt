package unnamed

import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager

/** A/B groups: fetched once at launch through PiPiABManager, then matched by group number. */
object ABTestHelper {
    /** Fetches every experiment, then calls [callback] with 1 when the server answered, else 0. */
    @JvmStatic
    fun waitForInit(callback: IntCallback<Int>) {
        PiPiABManager.fetchAB(PiPiABEnum.All) { callback.call(if (it) 1 else 0) }
    }

    @JvmStatic
    fun isGroup(type: PiPiABEnum, group: Int): Boolean = PiPiABManager.isAbMatch(type, group.toString())

    @JvmStatic
    fun isInGroup(type: PiPiABEnum, group: Int): Boolean = isGroup(type, group)
}
