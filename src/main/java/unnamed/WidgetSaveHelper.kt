/*
 * Sends a widget configuration request. saveConfig passes its JSON and callback to applyConfig,
 * which fills a ConfigBuilder with the checked path, the parameters and the callback, then hands
 * it to applyBuilder without forcing.
 */
package unnamed

import org.json.JSONObject

class WidgetSaveHelper : BaseWidgetHelper() {

    private val tag: String = KeyedTextHelper.resolveText("")

    fun saveConfig(params: JSONObject, callback: ApiCallbacks.JsonCallback) {
        applyConfig(tag, params, callback)
    }

    private fun applyConfig(
        path: String,
        params: JSONObject?,
        callback: ApiCallbacks.JsonCallback,
        force: Boolean = false
    ) {
        val builder = ApiCallbacks.ConfigBuilder()
        // A null params becomes an empty JSONObject, so the builder always gets parameters.
        builder.setPath(checkPath(path)).setParams(params ?: JSONObject())

        builder.setCallback(callback)
        applyBuilder(builder, force)
    }

    override fun getTag(): String {
        return KeyedTextHelper.resolveText("")
    }
}
