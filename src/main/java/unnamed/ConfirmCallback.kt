package unnamed

/** The confirm button of a pay dialog. */
interface ConfirmCallback {
    fun onConfirm()
}
