/*
 * Each dispatcher calls its aliases in a fixed order; a subclass that overrides a dispatcher
 * without calling super silences all of that dispatcher's aliases.
 */
package unnamed

/**
 * 广告位（AdSlot2）的回调。AdSlot2 在每个状态变化时调用 onLoaded、onFailed、onShown、
 * onShowFailed、onClosed、onFinished；调用方按各自的名字覆写，这些方法再交给同一事件的各个名字。
 */
abstract class AdListener2 {
    open fun onLoaded(adSlot: AdSlot2) {
        onAdLoaded(adSlot)
        onAdReady(adSlot)
    }

    open fun onFailed(adSlot: AdSlot2) {
        onAdFailed(adSlot)
        onAdError(adSlot)
    }

    /**
     * Three aliases for one exposure: overriding more than one of them runs that work more than
     * once per show.
     */
    open fun onShown(adSlot: AdSlot2) {
        onAdShown(adSlot)
        onAdShow(adSlot)
        onAdImpression(adSlot)
    }

    /**
     * onAdError is also reached from onFailed, so an override of it hears both load failures and
     * show failures.
     */
    open fun onShowFailed(adSlot: AdSlot2) {
        onAdShowFailed(adSlot)
        onAdError(adSlot)
        onError(adSlot)
    }

    open fun onClosed(adSlot: AdSlot2) {
        onAdClosed(adSlot)
        onAdDismissed(adSlot)
    }

    /**
     * The finish event also fires the reward aliases; a subclass overriding several of them runs
     * each once per finish, in this order.
     */
    open fun onFinished(adSlot: AdSlot2) {
        onAdCompleted(adSlot)
        onAdComplete(adSlot)
        onVideoCompleted(adSlot)
        onAdRewarded(adSlot)
        onRewarded(adSlot)
        rewarded(adSlot)
    }

    /**
     * The alias hooks from here to rewarded are empty and reached only through the dispatchers
     * above.
     */
    open fun onAdLoaded(adSlot: AdSlot2) {}

    open fun onAdReady(adSlot: AdSlot2) {}

    open fun onAdFailed(adSlot: AdSlot2) {}

    open fun onAdShown(adSlot: AdSlot2) {}

    open fun onAdShow(adSlot: AdSlot2) {}

    open fun onAdImpression(adSlot: AdSlot2) {}

    open fun onAdShowFailed(adSlot: AdSlot2) {}

    open fun onAdError(adSlot: AdSlot2) {}

    open fun onError(adSlot: AdSlot2) {}

    open fun onAdClosed(adSlot: AdSlot2) {}

    open fun onAdDismissed(adSlot: AdSlot2) {}

    open fun onAdCompleted(adSlot: AdSlot2) {}

    open fun onAdComplete(adSlot: AdSlot2) {}

    open fun onVideoCompleted(adSlot: AdSlot2) {}

    open fun onAdRewarded(adSlot: AdSlot2) {}

    open fun onRewarded(adSlot: AdSlot2) {}

    open fun rewarded(adSlot: AdSlot2) {}

    /** AdSlot2 不上报点击、跳过、超时与默认事件：这些覆写不会被调用 */
    open fun onAdClicked(adSlot: AdSlot2) {}

    open fun onAdClick(adSlot: AdSlot2) {}

    open fun onAdSkipped(adSlot: AdSlot2) {}

    open fun onSkipped(adSlot: AdSlot2) {}

    open fun onAdTimeout(adSlot: AdSlot2) {}

    open fun onAdDefault(adSlot: AdSlot2) {}
}
