package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The set-success recommend dialog's data: the tabs offered after a set of the given kind, and the
 * works of one tab. Each answer reaches its callback on the main thread; a failed one gives null.
 */
class RecommendTabRepository {

    fun fetchTabs(optionType: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) =
        fetch("recommendTabs", JSONObject().put("optionType", optionType), callback,
            object : TypeToken<List<SetSuccessRecommendTabBean>>() {})

    fun fetchList(tabCode: String, callback: (List<WallPaperBean>?) -> Unit) =
        fetch("recommendTabList", JSONObject().put("tabCode", tabCode), callback,
            object : TypeToken<List<WallPaperBean>>() {})

    private fun <T> fetch(name: String, body: JSONObject, callback: (List<T>?) -> Unit, type: TypeToken<List<T>>) {
        ApiRequestSender.call(name, body, { json ->
            val payload = json.optJSONArray(ApiRequestSender.PAYLOAD_KEY)
            callback(if (payload == null) null else GsonUtils.fromJson<List<T>>(payload.toString(), type.type))
        }, { callback(null) })
    }
}
