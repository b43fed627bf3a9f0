package unnamed

/**
 * Reports that a subscription (auto-renewal) agreement was shown or agreed to: the channel, the
 * partner's product id and the two tenants, as one event of the app's analytics ([EventTracker]).
 */
object StatisticsHelper {

    @JvmStatic
    fun report(channelNo: String?, partnerProductId: String?, callTenant: String?, txTenant: String?) {
        EventTracker.reportEvent(
            "subscription_agreement",
            mapOf(
                "channelNo" to channelNo.orEmpty(),
                "partnerProductId" to partnerProductId.orEmpty(),
                "callTenant" to callTenant.orEmpty(),
                "txTenant" to txTenant.orEmpty()
            )
        )
    }
}
