package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/**
 * Loads the themes of a theme tab from the app's server ("themes"), page by page, and one theme
 * for the details page ("themeDetail"). A failed list request hands the page an empty list, so
 * that its refresh and load-more end.
 */
class ThemePresenter {
    private var view: ThemeView? = null
    private var detailView: ThemeDetailView? = null

    fun attach(view: ThemeView): ThemePresenter {
        this.view = view
        return this
    }

    fun attach(view: ThemeDetailView): ThemePresenter {
        detailView = view
        return this
    }

    /** one theme by its id ("themeDetail"); the page renders it when it arrives */
    fun loadTheme(themeId: String) {
        ApiRequestSender.call("themeDetail", JSONObject().put("id", themeId), { json ->
            val bean = try {
                GsonUtils.fromJson(json.optString(ApiRequestSender.PAYLOAD_KEY), ThemeBean::class.java)
            } catch (e: Exception) {
                null
            }
            bean?.let { detailView?.renderTheme(it) }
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
