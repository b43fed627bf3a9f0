package unnamed

/**
 * 广告位（AdSlot2）的回调：AdSlot2 在每个状态变化时调用对应方法。
 */
abstract class AdListener2 {
    open fun onLoaded(adSlot: AdSlot2) {}

    open fun onFailed(adSlot: AdSlot2) {}

    open fun onShown(adSlot: AdSlot2) {}

    open fun onShowFailed(adSlot: AdSlot2) {}

    open fun onClosed(adSlot: AdSlot2) {}

    open fun onFinished(adSlot: AdSlot2) {}
}
