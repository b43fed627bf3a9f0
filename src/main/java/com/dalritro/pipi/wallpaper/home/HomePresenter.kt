/*
 * Issues the home-feed network requests and passes each parsed result to a registered view
 * callback. Every request method builds a JSONObject of parameters whose keys come from
 * StringDecoder.decode and sends it through a new ApiRequestSender with an anonymous PushCallback.
 * On success it parses one response field with GsonUtils and calls the matching listener field. On
 * error it calls that listener's handleError. Listener fields are nullable references that
 * callbacks read when the response arrives, not when the request is sent, so a listener must be
 * assigned before a reply comes back and clearing it silences any request still in flight. The
 * general PageView is checked or cast at response time to HomeFeedView, ErrorRetryView,
 * CategoryGridView or HomeWallPaperListView, and parseBaseBeans turns mixed-type arrays into typed
 * beans by reading an integer type field.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.ApiRequestSender
import unnamed.AvatarView
import unnamed.CategoryGridView
import unnamed.CategoryView
import unnamed.DayRecommendView
import unnamed.DecorateView
import unnamed.ErrorRetryView
import unnamed.GravityDataCallback
import unnamed.HomeFeedView
import unnamed.HomeWallPaperListView
import unnamed.HotWallPaperView
import unnamed.LandingListCallback
import unnamed.LandingListener
import unnamed.MagicBeanListener
import unnamed.MagicListener
import unnamed.PageView
import unnamed.PopularRecommendCallback
import unnamed.RecommendWallPaperView
import unnamed.ResultCallback
import unnamed.SearchWallPaperView
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.TopicView
import unnamed.UserInfoListener
import unnamed.WallPaperLoadCallback
import unnamed.ApiCallbacks2

/**
 * The constructor's view defaults to null. It is the target for requests that have no dedicated
 * listener: postSuggest, postRecommendInfo4HomeHeader, requestWallPapers, requestCategories,
 * requestWallPaperSearch and requestRefreshState. Each of these tests or casts it to a narrower
 * view interface before delivering data.
 */
class HomePresenter(private var view: PageView? = null) {
    private var avatarView: AvatarView? = null //头像组件
    private var landingView: LandingListener? = null //主页
    /**
     * Shared by requestLandingList, requestLandingByKeyword and requestHotLandingList. All three
     * report through the same onLandingBeansLoaded, so the screen must track which request is
     * outstanding to know what a delivered list means.
     */
    private var landingListView: LandingListCallback? = null //主页列表
    private var categoryView: CategoryView? = null//分类
    /**
     * Receives the results of six different requests (hot, strict hot, search, featured, plain
     * list and topic wallpapers). All of them call onWallPapersLoaded, so the bound view cannot
     * tell from the callback which request produced a list.
     */
    private var hotWallPaperView: HotWallPaperView? = null //热门壁纸
    /**
     * Fed by both requestMagicList and requestSearchHistory through onMagicBeansReceived. A screen
     * that fires both requests gets two lists on the same callback.
     */
    private var magicListView: MagicBeanListener? = null
    /**
     * Target only of requestMagicDetail, which may hand it a null MagicBean.
     */
    private var magicView: MagicListener? = null
    private var popularView: PopularRecommendCallback? = null //流行推荐
    private var recommendWallPaperView: RecommendWallPaperView? = null //壁纸推荐
    /**
     * requestTagGroups reports through onTagGroupsUpdated while requestTagGroupList reports
     * through onTagGroupsLoaded, so one listener can distinguish the two results.
     */
    private var tagGroupView: TagGroupView? = null //标签分组
    private var magicWallPaperView: WallPaperLoadCallback? = null //魔法壁纸
    private var wallPaperPageView: DecorateView? = null //壁纸分页
    private var gravityView: GravityDataCallback? = null //重力数据
    private var userInfoView: UserInfoListener? = null //用户详情
    private var searchWallPaperView: SearchWallPaperView? = null //搜索壁纸
    private var dayRecommendView: DayRecommendView? = null//今日推荐
    private var topicView: TopicView? = null //专题详情页

    /**
     * Replacing or clearing the view also redirects or silences responses still in flight, because
     * every callback reads this field when it fires.
     */
    fun setView(view: PageView?) {
        this.view = view
    }

    fun getView(): PageView? {
        return view
    }

    fun setAvatarView(avatarView: AvatarView?) {
        this.avatarView = avatarView
    }

    /**
     * Writes the same field as setAvatarView; the two are interchangeable.
     */
    fun updateAvatarView(avatarView: AvatarView?) {
        this.avatarView = avatarView
    }

    fun getAvatarView(): AvatarView? {
        return avatarView
    }

    fun setCategoryView(categoryView: CategoryView?) {
        this.categoryView = categoryView
    }

    /**
     * Same assignment as setCategoryView, but it takes a non-null view and returns the presenter
     * so that further calls can be chained.
     */
    fun bindCategoryView(categoryView: CategoryView): HomePresenter {
        this.categoryView = categoryView
        return this
    }

    fun setMagicListView(view: MagicBeanListener?) {
        magicListView = view
    }

    /**
     * Non-null counterpart of setMagicListView. Detaching the listener requires
     * setMagicListView(null).
     */
    fun bindMagicListView(view: MagicBeanListener) {
        magicListView = view
    }

    fun getMagicListView(): MagicBeanListener? {
        return magicListView
    }

    fun getCategoryView(): CategoryView? {
        return categoryView
    }

    fun setHotWallPaperView(hotWallPaperView: HotWallPaperView?) {
        this.hotWallPaperView = hotWallPaperView
    }

    fun updateHotWallPaperView(hotWallPaperView: HotWallPaperView?) {
        this.hotWallPaperView = hotWallPaperView
    }

    fun getHotWallPaperView(): HotWallPaperView? {
        return hotWallPaperView
    }

    /**
     * Accepts only a non-null listener; use updateMagicView(null) to detach before the screen goes
     * away.
     */
    fun setMagicView(view: MagicListener) {
        magicView = view
    }

    fun updateMagicView(view: MagicListener?) {
        magicView = view
    }

    fun getMagicView(): MagicListener? {
        return magicView
    }

    fun setPopularView(popularView: PopularRecommendCallback?) {
        this.popularView = popularView
    }

    /**
     * Non-null counterpart of setPopularView, which is the one to use for clearing.
     */
    fun bindPopularView(popularView: PopularRecommendCallback) {
        this.popularView = popularView
    }

    fun getPopularView(): PopularRecommendCallback? {
        return popularView
    }

    fun setRecommendWallPaperView(view: RecommendWallPaperView?) {
        recommendWallPaperView = view
    }

    /**
     * Non-null counterpart of setRecommendWallPaperView.
     */
    fun bindRecommendWallPaperView(view: RecommendWallPaperView) {
        recommendWallPaperView = view
    }

    fun getRecommendWallPaperView(): RecommendWallPaperView? {
        return recommendWallPaperView
    }

    fun setTagGroupView(view: TagGroupView?) {
        tagGroupView = view
    }

    fun updateTagGroupView(view: TagGroupView?) {
        tagGroupView = view
    }

    fun setUserInfoView(view: UserInfoListener?) {
        userInfoView = view
    }

    /**
     * Non-null counterpart of setUserInfoView; only the setter can clear the field.
     */
    fun bindUserInfoView(view: UserInfoListener) {
        userInfoView = view
    }

    fun getTagGroupView(): TagGroupView? {
        return tagGroupView
    }

    /**
     * Non-null setter; updateLandingView is the variant that can pass null.
     */
    fun setLandingView(view: LandingListener) {
        landingView = view
    }

    fun updateLandingView(view: LandingListener?) {
        landingView = view
    }

    fun getLandingView(): LandingListener?{
        return landingView
    }

    fun setMagicWallPaperView(view: WallPaperLoadCallback?) {
        magicWallPaperView = view
    }

    fun updateMagicWallPaperView(view: WallPaperLoadCallback?) {
        magicWallPaperView = view
    }

    fun getMagicWallPaperView(): WallPaperLoadCallback?{
        return magicWallPaperView
    }

    fun setWallPaperPageView(view: DecorateView?) {
        wallPaperPageView = view
    }

    fun updateWallPaperPageView(view: DecorateView?) {
        wallPaperPageView = view
    }

    fun getWallPaperPageView(): DecorateView?{
        return wallPaperPageView
    }

    fun setGravityView(view: GravityDataCallback?) {
        gravityView = view
    }

    /**
     * Non-null counterpart of setGravityView.
     */
    fun bindGravityView(view: GravityDataCallback) {
        gravityView = view
    }

    fun setSearchWallPaperView(view: SearchWallPaperView?) {
        searchWallPaperView = view
    }

    fun updateSearchWallPaperView(view: SearchWallPaperView?) {
        searchWallPaperView = view
    }

    fun getSearchWallPaperView(): SearchWallPaperView? {
        return searchWallPaperView
    }

    fun getGravityView(): GravityDataCallback?{
        return gravityView
    }

    fun setDayRecommendView(dayRecommend: DayRecommendView?){
        dayRecommendView = dayRecommend
    }

    /**
     * Non-null counterpart of setDayRecommendView; pass null to the setter to detach.
     */
    fun bindDayRecommendView(dayRecommend: DayRecommendView){
        dayRecommendView = dayRecommend
    }

    fun getDayRecommendView(): DayRecommendView?{
        return dayRecommendView
    }

    fun setLandingListView(listView: LandingListCallback?){
        landingListView = listView
    }

    /**
     * Non-null counterpart of setLandingListView.
     */
    fun bindLandingListView(listView: LandingListCallback){
        landingListView = listView
    }

    fun getLandingListView(): LandingListCallback?{
        return landingListView
    }

    fun setTopicView(topicView: TopicView?){
        this.topicView = topicView
    }

    fun updateTopicView(topicView: TopicView?){
        this.topicView = topicView
    }

    fun getTopicView(): TopicView?{
        return topicView
    }

    fun getUserInfoView(): UserInfoListener?{
        return userInfoView
    }

    /**
     * Generic mixed-content query. The model, type, keyword and page token go out under decoded
     * keys, and the response array is parsed by parseBaseBeans. Each response ends in either chain
     * or callback, never both. chain covers both transport errors and unparseable bodies. Because
     * type has a default but is followed by required parameters, callers that skip it must pass
     * the remaining arguments by name.
     */
    fun requestBaseBeans(model: Int, type: Int = 20, keyword: String, pageToken: String, chain: () -> Unit, callback: (ArrayList<BaseBean>) -> Unit) {
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), model)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), pageToken)
        }

        ApiRequestSender().requestBaseBeans(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
               chain.invoke()
            }

            override fun onSuccess(info: JSONObject?) {
                // parseBaseBeans throws when the array is missing or holds a non-object element.
                // Catching here turns that into a chain call, and the return prevents callback
                // from also running with a partial list.
                val beans = try { parseBaseBeans(info) } catch (e: Exception) { chain.invoke(); return }
                callback.invoke(beans)
            }

        })
    }

    //今日推荐
    fun requestHomeDayRecommend(callback: ResultCallback<HomeDayRecommendBean>) {
        // Unlike most methods here, the result goes to the ResultCallback passed in rather than to
        // a stored listener field. The callback receives null both on a transport error and when
        // the response object is null, so callers must handle a null bean either way.
        ApiRequestSender().requestHomeDayRecommend(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                callback.onResult(null)
            }

            override fun onSuccess(info: JSONObject?) {
                val bean = if (info == null) {
                    null
                } else {
                    // Only the value of one field of the response is parsed. org.json's optString
                    // yields an empty string when that field is absent, and GsonUtils parses
                    // whatever string comes back.
                    GsonUtils.fromJson<HomeDayRecommendBean>(
                        info.optString(StringDecoder.decode("")), HomeDayRecommendBean::class.java
                    )
                }

                callback.onResult(bean)
            }

        })
    }

    //主页列表
    fun requestLandingList(page: Int) {
        // Sends the page number together with a fixed constant 10. The parsed LandingBean list
        // goes to landingListView.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), 10)
        }

        ApiRequestSender().requestLandingList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                landingListView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)
                    )
                }

                // A null parse result becomes an empty list, so the listener cannot tell an empty
                // page from a null body. Only transport errors reach handleError.
                landingListView?.onLandingBeansLoaded(list ?: ArrayList())
            }

        })
    }

    //按关键字搜索主页
    fun requestLandingByKeyword(keyword: String, page: Int){
        // Keyword search over the same landing data. It sends the keyword, the page and the
        // constant 10, and delivers to the same listener as requestLandingList.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), 10)
        }

        ApiRequestSender().requestLandingByKeyword(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                landingListView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)
                    )
                }

                landingListView?.onLandingBeansLoaded(list ?: ArrayList())
            }

        })
    }

    //获取主页详情
    fun requestLandingDetail(){
        // Takes no parameters. The parsed single LandingBean is handed to landingView.onLanding,
        // whose parameter is non-null.
        ApiRequestSender().requestLandingDetail(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                landingView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
               val bean = if (info == null) {
                   null
                } else {
                   GsonUtils.fromJson<LandingBean>(
                        info.optString(StringDecoder.decode("")), LandingBean::class.java
                    )
                }

                landingView?.onLanding(bean!!)
            }

        })
    }

    //获取热门主页列表
    fun requestHotLandingList(){
        // Reuses the keyword-search endpoint with a decoded string in the keyword slot and the
        // constants 1 and 4. Results therefore arrive through the same onLandingBeansLoaded as
        // ordinary landing pages.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), 4)
        }

        ApiRequestSender().requestLandingByKeyword(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                landingListView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java)
                    )
                }

                landingListView?.onLandingBeansLoaded(list ?: ArrayList())
            }

        })
    }

    //重力数据
    fun requestGravityList(page: Int) {
        // Sends the page with the constant 21 and delivers GravityBean items. A null parse result
        // is replaced by an empty list before the listener sees it.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), 21)
        }

        ApiRequestSender().requestGravityList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                gravityView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(GravityBean::class.java)
                    )
                }

                gravityView?.onGravityDataLoaded(list ?: ArrayList())
            }

        })
    }

    //提交搜索关键字
    fun postSuggest(suggest: String, type: Int = 0){
        // Submits a search suggestion with a type that defaults to 0. The response body is
        // ignored: success only triggers a retry on the general view when it is an ErrorRetryView.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), suggest)
            put(StringDecoder.decode(""), type)
        }

        ApiRequestSender().postSuggest(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                if(view is ErrorRetryView){
                    // Together with postRecommendInfo4HomeHeader, this is one of only two places
                    // that hop to the main thread. Every other listener call runs on whatever
                    // thread ApiRequestSender delivers callbacks on. The explicit cast is needed
                    // because Kotlin cannot smart-cast a mutable property.
                    postToMain {
                        (view as ErrorRetryView).retry()
                    }
                }
            }

        })
    }

    //获取所有标签分组
    fun requestTagGroups(type: Int = 0) {
        // Fetches every tag group for a type, 0 by default, and reports through onTagGroupsUpdated
        // with an empty list substituted for null.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), type)
        }

        ApiRequestSender().requestTagGroups(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                tagGroupView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }

                tagGroupView?.onTagGroupsUpdated(list ?: ArrayList())
            }

        })
    }

    //首页推荐数据
    fun requestRecommendWallPapers() {
        // Parameterless request for the home recommendation list. The result goes to
        // recommendWallPaperView.onRecommendLoaded.
        ApiRequestSender().requestRecommendWallPapers(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                recommendWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                recommendWallPaperView?.onRecommendLoaded(list!!)
            }

        })
    }

    //首页推荐详情
    fun postRecommendInfo4HomeHeader() {
        // Loads the header info for the home feed. Errors go to the general view's handleError,
        // and a null header is passed through unchanged.
        ApiRequestSender().requestRecommendInfo(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val header = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<HomeDayRecommendInfo>(
                        info.optString(StringDecoder.decode("")),
                        HomeDayRecommendInfo::class.java
                    )
                }

                // Views that are not a HomeFeedView get nothing on success: no data and no error
                // call.
                if(view is HomeFeedView){
                    postToMain {
                        (view as HomeFeedView).onRecommendInfoLoaded(header)
                    }
                }
            }

        })
    }

    /**
     * Parameterless request for the current user's details. The parsed UserInfoBean goes to
     * userInfoView.onUserInfoChanged.
     */
    fun requestUserInfo() {
        ApiRequestSender().requestUserInfo(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                userInfoView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val bean = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<UserInfoBean>(
                        info.optString(StringDecoder.decode("")), UserInfoBean::class.java
                    )
                }

                userInfoView?.onUserInfoChanged(bean!!)
            }

        })
    }

    //魔法集合
    fun requestMagicList(type: Int) {
        // Sends the type with the constant 16. An empty list replaces a null parse result.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 16)
        }

        ApiRequestSender().requestMagicList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                magicListView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java)
                    )
                }

                magicListView?.onMagicBeansReceived(list ?: ArrayList())
            }

        })
    }

    //搜索历史记录
    fun requestSearchHistory(pageNo: Int, searchStr: String? = "") {
        // searchStr may be null, and org.json's put with a null value removes the key instead of
        // storing it, so a null search string omits that parameter entirely. Results share
        // magicListView with requestMagicList.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), searchStr)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 16)
            put(StringDecoder.decode(""), 0)
        }

        ApiRequestSender().requestSearchHistory(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                magicListView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java)
                    )
                }

                magicListView?.onMagicBeansReceived(list ?: ArrayList())
            }

        })
    }

    /**
     * pageSize defaults to 20 and is sent along with the page and the constant 0. The result goes
     * to the general view rather than a dedicated listener.
     */
    fun requestWallPapers(pageNo: Int, pageSize: Int = 20) {
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), 0)
        }

        ApiRequestSender().requestWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                // When parsing yields null, the view gets no callback at all, neither data nor
                // handleError, so a loading indicator can stay up.
                if (list != null) {
                    (view as HomeWallPaperListView).onWallPapersLoaded(list)
                }
            }

        })
    }

    //分别将所有的数据转化为WallPaperBean类型
    private fun convertWallPapers(list: ArrayList<HomeItemBean>, pageNo: Int): ArrayList<WallPaperBean> {
        // Stamps each item's page number onto its WallPaperBean and remaps the item type into the
        // WallPaperBean type space: 0→0, 1→5, 2→6, 3→8, 6→11, 10→12. Any other item type keeps
        // whatever type the bean was parsed with. Items with no data are dropped. For example,
        // items of types 1 and 4 on page 3 become two beans, one with type 5 and one with its
        // parsed type, both with pageNo 3.
        return ArrayList<WallPaperBean>().apply {
            for (bean in list) {
                val wallPaper = bean.data
                // The safe call lets this assignment run before the null check, so a null data
                // entry is skipped without error.
                wallPaper?.pageNo = pageNo
                if(wallPaper == null){
                    continue
                }

                when (bean.type) {
                    0 -> {
                        wallPaper.type = 0
                    }

                    1 -> {
                        wallPaper.type = 5
                    }

                    2 -> {
                        wallPaper.type = 6
                    }

                    3 -> {
                        wallPaper.type = 8
                    }

                    6 -> {
                        wallPaper.type = 11
                    }

                    10 -> {
                        wallPaper.type = 12
                    }
                }

                add(wallPaper)
            }
        }
    }

    //按类型字段解析成对应的Bean
    private fun parseBaseBean(data: JSONObject): BaseBean? {
        // Reads an integer type from the element and parses the whole element with Gson into the
        // matching concrete BaseBean. org.json's optInt returns 0 when the field is missing or not
        // numeric, so such an element is parsed as a WallPaperBean. Type 5, and any value outside
        // 0–4, 6 and 7, returns null.
        var bean: BaseBean? = null

        try {
            when (data.optInt(StringDecoder.decode(""))) {
                0, 1 -> {
                    bean = GsonUtils.fromJson(data.toString(), WallPaperBean::class.java)//解析成WallPaperBean
                }

                2 -> {
                    bean = GsonUtils.fromJson(data.toString(), GravityBean::class.java)
                }

                3 -> {
                    bean = GsonUtils.fromJson(data.toString(), MagicBean::class.java)
                }

                4 -> {
                    bean = GsonUtils.fromJson(data.toString(), LandingBean::class.java)
                }

                6 -> {
                    bean = GsonUtils.fromJson(data.toString(), TouchWallpaperBean::class.java)
                }

                7 -> {
                    bean = GsonUtils.fromJson(data.toString(), AvatarBean::class.java)
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            // Gson failures are logged and swallowed here, so one bad element yields null and is
            // skipped by the caller instead of aborting the whole array.
            Tag.log("${StringDecoder.decode("")}${e.message}")
        }


        return bean
    }

    //解析数组中的每一项，无法识别的类型被跳过
    @Throws(Exception::class)
    fun parseBaseBeans(info: JSONObject?): ArrayList<BaseBean> {
        // A null response gives an empty list without throwing. Otherwise each element goes
        // through parseBaseBean and null results are dropped, so an array whose element types are
        // 0, 5 and 3 yields two beans, a WallPaperBean and a MagicBean.
        val list = ArrayList<BaseBean>()
        if (info == null) {
            return list
        }

        try {
            val array = info.optJSONArray(StringDecoder.decode(""))
            Tag.log("${StringDecoder.decode("")}$array")

            // A missing array field fails on this line and lands in the catch below. That catch
            // replaces the original exception and its message with a new Exception, and
            // requestBaseBeans relies on this throw to run its chain fallback.
            val length = array!!.length()
            for (index in 0 until length) {
                // Every element must be a JSONObject; any other element type fails the cast and
                // abandons the whole list through the catch.
                val bean = parseBaseBean(array.get(index) as JSONObject)
                if (bean != null) {
                    list.add(bean)
                }
            }
            return list
        } catch (e: Exception) {
            throw Exception(StringDecoder.decode(""))
        }
    }

    //获取热门壁纸
    fun requestHotWallPapers(pageNo: Int) {
        // Sends the page with the constant 22 and logs the raw response before parsing. The result
        // goes to hotWallPaperView.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 22)
        }

        ApiRequestSender().requestHotWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                Tag.logi("${StringDecoder.decode("")}$info")

                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                hotWallPaperView?.onWallPapersLoaded(list!!)
            }

        })
    }

    //搜索热门壁纸
    fun requestSearchWallPapers(pageNo: Int, suggest: String, pageSize: Int) {
        // Adds the suggestion text and a page size to the same page-and-22 pair used by the hot
        // list. Its results share hotWallPaperView with five other requests.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 22)
            put(StringDecoder.decode(""), suggest)
            put(StringDecoder.decode(""), pageSize)
        }

        ApiRequestSender().requestSearchWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                hotWallPaperView?.onWallPapersLoaded(list!!)
            }

        })
    }

    //获取热门壁纸
    fun requestHotWallPapersStrict(pageNo: Int) {
        // Same parameters and listener as requestHotWallPapers, but sent through the separate
        // requestHotWallPapersStrict sender method.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 22)
        }

        ApiRequestSender().requestHotWallPapersStrict(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                Tag.logi("${StringDecoder.decode("")}$info")

                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                hotWallPaperView?.onWallPapersLoaded(list!!)
            }

        })
    }

    //获取关键词精选壁纸
    fun requestFeaturedWallPapers(keywordId: Int) {
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), keywordId)
        }

        ApiRequestSender().requestFeaturedWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                // Unlike its neighbours, this does not test info for null first; a null info
                // reaches GsonUtils as a null string. Any null parse result is then replaced by an
                // empty list.
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    info?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                hotWallPaperView?.onWallPapersLoaded(list ?: ArrayList())
            }

        })
    }

    //获取壁纸列表
    fun requestWallPaperList(pageNo: Int) {
        // Sends only the page number. The result goes to hotWallPaperView like the other wallpaper
        // list requests.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
        }

        ApiRequestSender().requestWallPaperList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                hotWallPaperView?.onWallPapersLoaded(list!!)
            }

        })
    }

    //流行推荐接口
    fun requestPopularRecommend() {
        // Sends a single constant 0 and delivers the parsed PopularRecommendBean to
        // popularView.onRecommendChanged.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), 0)
        }

        ApiRequestSender().requestPopularRecommend(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                popularView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val bean = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<PopularRecommendBean>(
                        info.optString(StringDecoder.decode("")),
                        PopularRecommendBean::class.java
                    )
                }

                popularView?.onRecommendChanged(bean!!)
            }

        })
    }

    //今日推荐列表
    fun requestDayRecommendList(pageNo: Int) {
        // Sends only the page number. The parsed DayRecommendListBean goes to dayRecommendView.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
        }

        ApiRequestSender().requestDayRecommendList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                dayRecommendView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val bean = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<DayRecommendListBean>(
                        info.optString(StringDecoder.decode("")),
                        DayRecommendListBean::class.java
                    )
                }

                dayRecommendView?.onDayRecommendLoaded(bean!!)
            }

        })
    }

    //获取主题壁纸列表
    fun requestTopicWallPapers(pageNo: Int, pageSize: Int = 10, topic: Int = 0) {
        // pageSize defaults to 10 and topic to 0. Results go to hotWallPaperView, not topicView,
        // which is reserved for requestTopicDetail.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), topic)
        }

        ApiRequestSender().requestTopicWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                hotWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                hotWallPaperView?.onWallPapersLoaded(list!!)
            }

        })
    }

    //获取壁纸列表
    fun requestWallPaperPage(pageNo: Int, pageSize: Int = 10) {
            // Sends the page, the page size (default 10) and the constant 0, and is the only
            // request that reports to wallPaperPageView.
            val info = JSONObject().apply {
                put(StringDecoder.decode(""), pageNo)
                put(StringDecoder.decode(""), pageSize)
                put(StringDecoder.decode(""), 0)
            }

            ApiRequestSender().requestWallPaperPage(info, object : ApiCallbacks2.PushCallback{
                override fun onError(info: JSONObject?) {
                    wallPaperPageView?.handleError()
                }

                override fun onSuccess(info: JSONObject?) {
                    val list = if (info == null) {
                        null
                    } else {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            info.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }

                    wallPaperPageView?.onWallPapersLoaded(list!!)
                }

            })
    }

    //获取分类列表
    fun requestCategoryList(pageNo: Int = 0) {
        // The page number is passed to the sender as a plain Int rather than inside a JSONObject.
        // The parsed categories go to categoryView, with null replaced by an empty list.
        ApiRequestSender().requestCategoryList(pageNo, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                categoryView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }

                categoryView?.onCategoriesLoaded(list ?: ArrayList())
            }

        })
    }

    //获取分类
    fun requestCategories(pageNo: Int = 0) {
        // Same call shape as requestCategoryList, but it reports to the general view. Successful
        // data is delivered only when that view is a CategoryGridView; otherwise it is silently
        // dropped.
        ApiRequestSender().requestCategories(pageNo, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }

                if(view is CategoryGridView){
                    (view as CategoryGridView).onCategoriesLoaded(list ?: ArrayList())
                }
            }

        })
    }

    //获取魔法主题
    fun requestMagicDetail() {
        // Parameterless request. The MagicBean is passed to onMagicLoaded as nullable, so that
        // listener must tolerate null.
        ApiRequestSender().requestMagicDetail(object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                magicView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val magic = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<MagicBean>(
                        info.optString(StringDecoder.decode("")),
                        MagicBean::class.java
                    )
                }

                magicView?.onMagicLoaded(magic)
            }

        })
    }

    //魔法壁纸列表
    fun requestMagicWallPapers(pageNo: Int, pageSize: Int = 10, videoId: Int = 0) {
        // pageSize defaults to 10 and videoId to 0. An empty list replaces a null parse result
        // before magicWallPaperView sees it.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), videoId)
        }

        ApiRequestSender().requestMagicWallPapers(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                magicWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                magicWallPaperView?.onWallPapersLoaded(list ?: ArrayList())
            }

        })
    }

    //获取标签分组
    fun requestTagGroupList(group: Int, pageNo: Int, pageSize: Int = 0) {
        // Sends the group, the page and a pageSize that defaults to 0. Results arrive through
        // onTagGroupsLoaded, kept separate from the onTagGroupsUpdated used by requestTagGroups.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), group)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
        }

        ApiRequestSender().requestTagGroupList(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                tagGroupView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }

                tagGroupView?.onTagGroupsLoaded(list ?: ArrayList())
            }

        })
    }

    //搜索壁纸
    fun requestSearchResult(pageNo: Int, pageSize: Int, type: Int = 10, subType: Int = 0, key: String? = "") {
        // Sends the page, the page size, a type that defaults to 10 and a subType that defaults to
        // 0. The result goes to searchWallPaperView.onSearchResult, with an empty list for null.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), subType)
        }

        ApiRequestSender().requestSearchResult(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                searchWallPaperView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        info.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }

                searchWallPaperView?.onSearchResult(list ?: ArrayList())
            }

        })
    }

    //搜索壁纸
    fun requestWallPaperSearch(type: Int, pageNo: Int, pageSize: Int = 10, subType: Int = 0, key: String? = "") {
        // The last parameter is chosen when the request is built: 0 if AppStateManager reports a
        // logged-in user, 1 otherwise. A login change after sending does not affect a request
        // already out.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), subType)
            put(StringDecoder.decode(""), if(AppStateManager.isLoggedIn()){
                0
            }else{
                1
            })
        }

        ApiRequestSender().requestWallPaperSearch(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val list = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                        info.optString(StringDecoder.decode("")), GsonUtils.getListType(HomeItemBean::class.java)
                    )
                }

                // The response holds HomeItemBean wrappers, which convertWallPapers flattens using
                // this request's pageNo. Each delivered bean therefore records the page it came
                // from.
                if(view is HomeFeedView){
                    (view as HomeFeedView).onFeedLoaded(convertWallPapers(list!!, pageNo))
                }
            }

        })
    }

    //刷新请求
    fun requestRefreshState(pageNo: Int, type: Int) {
        // Sends the page and type. On success it calls retry on the general view directly on the
        // callback thread, without the postToMain hop that postSuggest uses.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), type)
        }

        ApiRequestSender().requestRefresh(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                view?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                (view as ErrorRetryView).retry()
            }

        })
    }

    //获取主题详情
    fun requestTopicDetail(topic: Int, page: Int, pageSize: Int = 26, type: Int = 0) {
        // The JSON carries topic, pageSize, page and type, in that order, which differs from the
        // parameter order of the signature. pageSize defaults to 26, and the parsed
        // TopicWallPaperBean goes to topicView.onTopicLoaded.
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), topic)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), type)
        }

        ApiRequestSender().requestTopicDetail(info, object : ApiCallbacks2.PushCallback{
            override fun onError(info: JSONObject?) {
                topicView?.handleError()
            }

            override fun onSuccess(info: JSONObject?) {
                val bean = if (info == null) {
                    null
                } else {
                    GsonUtils.fromJson<TopicWallPaperBean>(
                        info.optString(StringDecoder.decode("")),
                        TopicWallPaperBean::class.java
                    )
                }

                topicView?.onTopicLoaded(bean!!)
            }

        })
    }
}
