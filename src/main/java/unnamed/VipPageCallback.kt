package unnamed

/** A VIP page that closes itself once the purchase flow ends (code 0: paid). */
interface VipPageCallback {
    fun dismissAndFinish(code: Int)
}
