/*
 * Each fetch sends a named request with a null body through ApiRequestSender.call. Success goes to
 * the PushCallback's onSuccess and failure to its onError.
 */
package unnamed

/** Launch-configuration requests of the app's API client (see [ApiRequestSender]). */
class RequestHelper {
    fun fetchMainTabConfig(callback: ApiCallbacks2.PushCallback) = call("mainTab", callback)

    fun fetchAdConfig(callback: ApiCallbacks2.PushCallback) = call("adSwitch", callback)

    fun fetchPlatformConfig(callback: ApiCallbacks2.PushCallback) = call("platformConfig", callback)

    fun fetchVideoRingtone(callback: ApiCallbacks2.PushCallback) = call("videoRingtone", callback)

    private fun call(name: String, callback: ApiCallbacks2.PushCallback) =
        ApiRequestSender.call(name, null, { callback.onSuccess(it) }, { callback.onError(it) })
}
