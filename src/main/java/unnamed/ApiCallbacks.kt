package unnamed

import org.json.JSONObject

/** Callbacks of the app's API client ([ApiRequestSender]); they are called on the main thread. */
class ApiCallbacks {

    /** The client calls [onSuccess] with the whole answer, or [onFailure] with the error answer. */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?) = onJson(json)

        fun onFailure(json: JSONObject?) = onError(json)

        fun onError(json: JSONObject?) = onJsonError(json)

        fun onJson(json: JSONObject?) {}

        fun onJsonError(json: JSONObject?) {}
    }

    /** One API call: the method path, its JSON body and the callback ([BaseWidgetHelper.applyBuilder] sends it). */
    class ConfigBuilder {
        var path: String = ""
        var params: JSONObject? = null
        var callback: JsonCallback? = null

        fun setPath(path: String) = apply { this.path = path }

        fun setParams(params: JSONObject) = apply { this.params = params }

        fun setCallback(callback: JsonCallback) = apply { this.callback = callback }
    }
}
