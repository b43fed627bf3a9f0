package unnamed

import org.json.JSONObject

/** Callbacks of the app's API client used by the presenters; called on the main thread. */
class ApiCallbacks2 {

    interface PushCallback {
        fun onSuccess(json: JSONObject?)

        fun onError(json: JSONObject?)
    }
}
