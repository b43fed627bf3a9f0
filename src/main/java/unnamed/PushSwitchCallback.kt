/*
 * Handles the push-report response: on success it logs and stores true under a preference key, and
 * an error changes nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

class PushSwitchCallback : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        Tag.shared.logIfEnabled(KeyedTextHelper.parse(""))
        BitmapUtils.spUtils.put(KeyedTextHelper.parse(""), true)
    }

    override fun onError(errorData: JSONObject?) {

    }
}
