package unnamed

/** Buttons of the pay-failed retention dialog: pay again, or close. */
interface PayFailedCallback {
    fun onConfirm()
    fun close()
}
