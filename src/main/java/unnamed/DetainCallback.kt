package unnamed

/** Result of the "watch ads for a free chance" retention dialog. */
interface DetainCallback {
    fun onGetFreeChance()
    fun onClose()
}
