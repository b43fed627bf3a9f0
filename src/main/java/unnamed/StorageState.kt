/*
 * Holds storage settings (limit, interval and three flags) plus two snapshots of total and
 * available space, and logs each change through Tag.shared. refreshStorage sets limit, sums every
 * entry reported by SDCardUtils into sdCardSpace, and fills dataSpace from MemoryUtils using the
 * application context. Each update method assigns one field and then logs it. StorageSpace derives
 * used size and percentages from its two values.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageState(
    var limit: Int = 0,
    var interval: Int = 0,
    var enabled: Boolean = false,
    var verbose: Boolean = false,
    var locked: Boolean = false,
    var sdCardSpace: StorageSpace = StorageSpace(),
    var dataSpace: StorageSpace = StorageSpace()
) {

    data class StorageSpace(
        val total: Long = 0,
        val available: Long = 0
    ) {
        /**
         * Uses the same unit the constructor received.
         */
        val used: Long get() = total - available

        fun getUsedPercent(): Float {
            // Computed as 100 minus the available percentage, so with total 100 and available 50
            // the result is 50.0.
            return 100f - available * 100f / total
        }

        fun getAvailablePercent(): Float {
            return available * 100f / total
        }

        fun getUsedPercentInt(): Int {
            // toInt truncates toward zero, so 49.9 becomes 49.
            return getUsedPercent().toInt()
        }

        fun getAvailablePercentInt(): Int {
            return getAvailablePercent().toInt()
        }
    }

    /**
     * These read-only getters return the current values of the var fields.
     */
    val limitValue: Int get() = limit
    val isEnabled: Boolean get() = enabled
    val isVerbose: Boolean get() = verbose
    val isLocked: Boolean get() = locked

    fun updateInterval(interval: Int) {
        this.interval = interval
        Tag.shared.infoTag(StringDecoder.decode("") + interval, StringDecoder.decode(""))
    }

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        Tag.shared.infoTag(StringDecoder.decode("") + enabled, StringDecoder.decode(""))
    }

    fun updateVerbose(verbose: Boolean) {
        this.verbose = verbose
        Tag.shared.infoTag(StringDecoder.decode("") + verbose, StringDecoder.decode(""))
    }

    fun updateLocked(locked: Boolean) {
        this.locked = locked
        Tag.shared.infoTag(StringDecoder.decode("") + locked, StringDecoder.decode(""))
    }

    fun refreshStorage(size: Int) {
        this.limit = size
        var total = 0L
        var available = 0L
        // Sizes from all reported cards are added into one total, so two cards appear as a single
        // space.
        val paths = SDCardUtils.getSDCardInfo()
        paths.forEach {
            total += it.totalSize
            available += it.availableSize
        }
        // Placeholder sizes when no SD card reports a usable size
        if (paths.isEmpty() || total == 0L) {
            total = 100L
            available = 50L
        }
        this.sdCardSpace = StorageSpace(total, available)
        val dTotal: Long
        val dAvailable: Long
        // The !! throws if MainApplication has no cached instance, so refreshStorage must run only
        // after that instance exists.
        val context = MainApplication.getCachedInstance()!!.applicationContext
        dTotal = MemoryUtils.getTotalMemory(context)
        dAvailable = MemoryUtils.getAvailableMemory(context)
        dataSpace = StorageSpace(dTotal, dAvailable)
        Tag.shared.infoTag(
            "${StringDecoder.decode("")}$size${StringDecoder.decode("")}$sdCardSpace${StringDecoder.decode("")}$dataSpace",
            StringDecoder.decode("")
        )
    }
}
