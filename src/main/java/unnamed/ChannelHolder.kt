package unnamed

/** Records the channel the launch intent names; SdkManager keeps it until it is initialised. */
object ChannelHolder {
    @JvmStatic
    fun setChannel(channel: String) {
        SdkManager.setPendingChannel(channel)
    }
}
