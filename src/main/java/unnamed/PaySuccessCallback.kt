package unnamed

/** Close of a pay-succeeded dialog. */
interface PaySuccessCallback {
    fun close()
}
