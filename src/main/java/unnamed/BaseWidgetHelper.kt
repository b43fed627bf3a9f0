package unnamed

/**
 * Base of the helpers that call the app's API client ([ApiRequestSender]) with a built request
 * ([ApiCallbacks.ConfigBuilder]); [getTag] names the helper's part of the API, before each path.
 */
abstract class BaseWidgetHelper {

    abstract fun getTag(): String

    protected fun checkPath(path: String): String = getTag() + path

    /** Sends the built request (the client sends each one; [force] changes nothing). */
    protected fun applyBuilder(builder: ApiCallbacks.ConfigBuilder, force: Boolean) {
        val callback = builder.callback
        ApiRequestSender.call(builder.path, builder.params, { callback?.onSuccess(it) }, { callback?.onFailure(it) })
    }
}
