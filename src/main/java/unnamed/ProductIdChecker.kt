/*
 * Accepts only when the channel id from AdChannelHolder matches one of eleven listed ids.
 */
package unnamed

object ProductIdChecker {
    private val allowedIds = listOf(
        "1010176", "1010177", "1010178", "1010179", "1010181",
        "1010182", "1010183", "1010184", "1010185", "1010186", "1010187"
    )

    fun getId(): String {
        return AdChannelHolder.getChannel()
    }

    fun isAllowed(): Boolean {
        return allowedIds.contains(getId())
    }
}
