package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/**
 * Loads the themes of a theme tab from the app's server ("themes"), page by page. A failed
 * request hands the page an empty list, so that its refresh and load-more end.
 * The theme detail page is handed one theme by its id ("themeDetail").
 */
class ThemePresenter {
    private var view: ThemeView? = null
    private var detailView: ThemeDetailView? = null

    fun attach(view: ThemeView): ThemePresenter {
        this.view = view
        return this
    }

    fun attach(view: ThemeDetailView): ThemePresenter {
        this.detailView = view
        return this
    }

    fun loadTheme(themeId: String) {
        ApiRequestSender.call("themeDetail", JSONObject().put("id", themeId), { json ->
            val theme: ThemeBean? = try {
                GsonUtils.fromJson(json.optString(ApiRequestSender.PAYLOAD_KEY), ThemeBean::class.java)
            } catch (e: Exception) {
                null
            }
            theme?.let { detailView?.renderTheme(it) }
        }, {})
    }

    fun loadThemes(page: Int, pageSize: Int, code: String) {
        val body = JSONObject().put("page", page).put("pageSize", pageSize).put("code", code)
        ApiRequestSender.call("themes", body, { view?.showThemeList(parse(it)) }, { view?.showThemeList(ArrayList()) })
    }

    private fun parse(json: JSONObject): ArrayList<ThemeBean> {
        val list: ArrayList<ThemeBean>? = try {
            GsonUtils.fromJson(json.optString(ApiRequestSender.PAYLOAD_KEY), GsonUtils.getListType(ThemeBean::class.java))
        } catch (e: Exception) {
            null
        }
        return list ?: ArrayList()
    }
}
