/*
 * Sends wallpaper, tag-group and search-guess requests, each through a new ApiRequestSender, and
 * parses the JSON replies with GsonUtils into beans. Wallpaper lists and guess results go to the
 * listener stored at the moment the reply arrives; if none is set, the safe calls drop them.
 * Request bodies are JSONObjects whose keys come from resolveText.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class WallpaperRequester {

    /**
     * Both listeners start null and are read only inside callbacks, so replacing one redirects the
     * results of requests still in flight.
     */
    private var wallPaperListener: WallpaperListView? = null
    private var guessListener: SearchGuessCallback? = null

    fun setGuessListener(listener: SearchGuessCallback) {
        guessListener = listener
    }

    fun setWallPaperListener(listener: WallpaperListView) {
        wallPaperListener = listener
    }

    /**
     * 发起壁纸分页请求，结果连同 keyword 一起回调给 wallPaperListener。
     *
     * @param keyword String - 请求关键字，原样回传给监听者
     * @param type Int - 类型
     * @param pageSize Int - 分页大小: 默认为 10
     * @param pageNum Int - 分页参数，默认为 0
     *
     */
    fun requestWallPapers(keyword: String, type: Int, pageSize: Int = 10, pageNum: Int = 0) {
        // With defaults, requestWallPapers(k, t) sends pageSize 10 and pageNum 0.
        val paramBody = JSONObject()
        paramBody.put(resolveText(""), keyword)
        paramBody.put(resolveText(""), type)
        paramBody.put(resolveText(""), pageSize)
        paramBody.put(resolveText(""), pageNum)
        val repo = ApiRequestSender()
        repo.postWallpapers(paramBody, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null reply yields null; otherwise one string field of the reply is parsed as a
                // WallPaperBean list.
                val list =
                    if (json == null) null
                    else GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        json.optString(resolveText("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                // When the list is null the wallpaper listener is not called at all, not even
                // showState.
                if (list != null) {
                    //更新ui
                    wallPaperListener?.showWallpapers(list, keyword)
                }
            }

            // Failures only ask the listener to show its state; the keyword is not passed back.
            override fun onError(json: JSONObject?) {
                wallPaperListener?.run {
                    showState()
                }
            }
        }
        )
    }


    /**
     * 拉取标签分组列表，结果只解析，不回调。
     *
     * @param type Int - 类型
     * @param pageSize Int - 分页大小: 默认为 4
     * @param pageNum Int - 分页参数，默认为 0
     *
     */
    fun requestTagGroups(
        type: Int,
        pageSize: Int = 4,
        pageNum: Int = 0
    ) {
        val paramBody = JSONObject()
        // Unlike requestWallPapers, pageNum is put first and the defaults are pageSize 4 and
        // pageNum 0.
        paramBody.put(resolveText(""), pageNum)
        paramBody.put(resolveText(""), type)
        paramBody.put(resolveText(""), pageSize)
        val repo = ApiRequestSender()
        repo.postTags(paramBody, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                //解析
                val list =
                    if (json == null) null
                    else GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        json.optString(resolveText("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
            }

            override fun onError(json: JSONObject?) {

            }
        })

    }

    fun requestSearchGuess() {
        val repo = ApiRequestSender()
        //请求搜索猜你
        repo.postSearchGuess(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Parsed as a single SearchGuessParentBean, not a list; a null reply gives null.
                val bean =
                    if (json == null) null
                    else GsonUtils.fromJson<SearchGuessParentBean>(
                        json.optString(resolveText("")),
                        SearchGuessParentBean::class.java
                    )
                guessListener?.onGuessLoaded(bean)
            }

            override fun onError(json: JSONObject?) {
                // Errors also deliver null, so the listener cannot tell a failure from a null
                // reply.
                guessListener?.onGuessLoaded(null)
            }
        })
    }

}
