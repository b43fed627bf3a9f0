package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import org.json.JSONObject

/**
 * Loads one widget's details for the super-widget detail screen: asks the server for the widget
 * by its code and hands the first widget of the answer to the screen, or reports an error.
 */
class WidgetPresenter {
    private var callback: WidgetActionCallback? = null
    private val requestCode = 109

    fun attach(callback: WidgetActionCallback): WidgetPresenter {
        this.callback = callback
        return this
    }

    fun loadWidget(widgetCode: String) {
        val params = JSONObject()
        params.put(KeyedTextHelper.resolveText(""), 1)
        params.put(KeyedTextHelper.resolveText(""), widgetCode)
        params.put(KeyedTextHelper.resolveText(""), requestCode)
        ApiRequestSender().sendPost(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val json = response?.optString(KeyedTextHelper.resolveText(""))
                val bean = GsonUtils.fromJson(json, WidgetDetailInfoDto::class.java)?.widgetInfoList?.firstOrNull()
                if (bean == null) callback?.onError(0) else callback?.onWidgetLoaded(bean)
            }

            override fun onFailure(response: JSONObject?) {
                callback?.onError(-1)
            }
        })
    }
}
