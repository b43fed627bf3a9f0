package unnamed

/** Answer of AdSwitch.waitUntilReady: [onCheck] with the SDK state, then [onReady] once it is ready. */
interface ReadyCallback {
    fun onReady()

    fun onCheck(ready: Boolean)
}
