/*
 * Sends a widget-list request with the mode, tab, page index and page size. It flattens the widget
 * groups in the reply into one list for the attached view. A failed request passes the view an
 * error code instead. attachView must run before a reply arrives, or the result is dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import org.json.JSONObject

/** 我的桌面挂件：按模式、分类分页请求挂件列表，交给页面显示 */
class MyWidgetPresenter {
    private var view: MyWidgetView? = null

    fun attachView(view: MyWidgetView) {
        this.view = view
    }

    fun requestWidgetList(mode: String, tab: String, pageIndex: String, pageSize: String) {
        val json = JSONObject()
        json.put(KeyedTextHelper.decode(""), mode)
        json.put(KeyedTextHelper.decode(""), tab)
        json.put(KeyedTextHelper.decode(""), pageIndex)
        json.put(KeyedTextHelper.decode(""), pageSize)
        ApiRequestSender().sendRequest(json, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Each group's widgets are converted in order, so groups of 3 and 2 widgets give
                // one list of 5. A null dto or null group list adds nothing, but the view still
                // gets the list, even when it is empty.
                val dto = GsonUtils.fromJson(json?.optString(KeyedTextHelper.decode("")), WidgetListDto::class.java)
                val widgets = ArrayList<WidgetBean>()
                dto?.widgetInfoList?.forEach { group -> group.widgetList?.forEach { widgets.add(it.toWidgetBean()) } }
                view?.showWidgetList(widgets)
            }

            override fun onError(json: JSONObject?) {
                // The code falls back to -1 when the error reply is null or has no code.
                view?.onLoadFailed(json?.optInt(KeyedTextHelper.decode(""), -1) ?: -1)
            }
        })
    }
}
