/*
 * Fetches wallpaper, gravity-wallpaper and tag-group lists from the server and delivers them to a
 * single shared view. Each loader packs its numeric arguments into a JSONObject, sends it through
 * a new ApiRequestSender, and then parses one field of the JSON reply into a list of beans with
 * GsonUtils. The only state shared between calls is the view: failures go to its handleError, and
 * results go to the view cast to the interface that loader expects.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * The callbacks read the view property only when a reply arrives, so if view is reassigned,
 * replies to requests already in flight go to the new view.
 */
class HomeDataLoader(var view: BaseCallback) {

    /**
     * 获取壁纸列表
     */
    fun loadWallPapers(type: Int, page: Int, tagIdList: Int = 0) {
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), tagIdList)
        }
        // Every call builds its own ApiRequestSender, so one request's state never carries over to
        // the next.
        ApiRequestSender().requestWallPapers(request, object : ApiCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.handleError()
            }

            override fun onSuccess(json: JSONObject?) {
                // The next line casts the view to WallPaperListView, so any view used with this
                // loader must implement that interface or a ClassCastException is thrown.
                val wallpapers = if (json == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(json.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                (view as WallPaperListView).setWallPapers(wallpapers!!)
            }
        })
    }

    /** the set-history page's form of [loadGravities] */
    fun requestGravityList(page: Int, pageSize: Int) = loadGravities(page, pageSize)

    /** the set-history page's form of [loadWallPapers] */
    fun loadHasSetWallpapers(page: Int, pageSize: Int, sourceType: Int) = loadWallPapers(page, pageSize, sourceType)

    /**
     * 获取重力壁纸列表
     */
    fun loadGravities(type: Int, page: Int, tagIdList: Int = 0) {
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), tagIdList)
        }
        ApiRequestSender().requestGravities(request, object : ApiCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.handleError()
            }

            override fun onSuccess(json: JSONObject?) {
                // The view must implement HasSet3DListView here, since the next line casts it
                // without checking.
                val wallpapers = if (json == null) null else GsonUtils.fromJson<ArrayList<GravityBean>>(json.optString(StringDecoder.decode("")), GsonUtils.getListType(GravityBean::class.java))
                (view as HasSet3DListView).setGravities(wallpapers!!)
            }

        })
    }

    /** the mine page's form of [loadWallPapersByType]: its list type is the keyword, its category the type */
    fun loadWallpapers(page: Int, keyword: String, pageSize: Int, categoryId: Int) =
        loadWallPapersByType(categoryId, keyword, pageSize, page)

    /**
     * 按请求类型获取壁纸列表
     */
    fun loadWallPapersByType(type: Int, requestType: String, count: Int = 10, page: Int = 0) {
        // With the defaults, loadWallPapersByType(3, t) asks for page 0 with a count of 10 for
        // type 3.
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), count)
            put(StringDecoder.decode(""), page)
        }
        // If requestType matches none of the branches below, this first value is kept as the URL,
        // since the when has no else branch.
        var acquireUrl = StringDecoder.decode("")
        when (requestType) {
            StringDecoder.decode("") ->
                acquireUrl = StringDecoder.decode("")
            StringDecoder.decode("") ->
                acquireUrl = StringDecoder.decode("")
            StringDecoder.decode("") ->
                acquireUrl = StringDecoder.decode("")
            StringDecoder.decode("") ->
                acquireUrl = StringDecoder.decode("")
        }

        ApiRequestSender().requestWallPapersByType(request, acquireUrl, object : ApiCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.handleError()
            }

            override fun onSuccess(json: JSONObject?) {
                val wallpapers = if (json == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(json.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                // Unlike the first two loaders, this one checks the view's type first, so a reply
                // arriving at a view that is not a WallPaperTypeView is dropped.
                if (view is WallPaperTypeView) (view as WallPaperTypeView).onWallpapersLoaded(wallpapers!!)
            }
        })
    }


    /**
     * 获取标签组列表
     */
    fun loadTagGroups(type: Int, page: Int, tagIdList: Int = 0) {
        val request = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), tagIdList)
        }
        ApiRequestSender().requestTagGroups(request, object : ApiCallbacks.JsonCallback {
            override fun onError(json: JSONObject?) {
                view.handleError()
            }

            override fun onSuccess(json: JSONObject?) {

                val tagGroups = if (json == null) null else GsonUtils.fromJson<ArrayList<TagGroupBean>>(json.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java))
                // A null list is replaced with an empty ArrayList, so a TagGroupView always
                // receives a non-null list, even when the reply has no body.
                if (view is TagGroupView) (view as TagGroupView).onTagGroupsLoaded(tagGroups ?: ArrayList())
            }

        })
    }

}
