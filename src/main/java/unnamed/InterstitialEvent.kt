package unnamed

/** Posted on the EventBus when a page may show an interstitial ad. */
class InterstitialEvent
