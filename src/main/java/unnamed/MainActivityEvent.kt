package unnamed

/** Posted when the app comes back to MainActivity from the background: it may show an interstitial. */
class MainActivityEvent
