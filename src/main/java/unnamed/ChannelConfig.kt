package unnamed

/** Whether this build's channel is one of the channels that [ProductIdChecker] allows. */
class ChannelConfig private constructor() {
    fun isEnabled(): Boolean = ProductIdChecker.isAllowed()

    companion object {
        val instance: ChannelConfig by lazy { ChannelConfig() }
    }
}
