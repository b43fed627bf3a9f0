/*
 * Shows wallpaper search results in a two-column grid, fetching them page by page through
 * WallpaperRequester with the keyword, sourceType, a page size of 10 and the current page number.
 * startSearch stores the keyword, resets the page to 1 and calls loadData; results come back
 * through showWallpapers, which replaces the list on page 1 and appends on later pages. After a
 * full page it increments currentPage, and the adapter's load-more listener calls loadData again
 * for the next page. initData creates the presenter and adapter and registers with EventBus, and
 * onDestroy unregisters; in between, onMessageEvent keeps like and collect counts in sync.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LoadStateEvent
import unnamed.PreviewArgs
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperListView
import unnamed.WallpaperRequester

class WallpaperList4SearchFragment : BaseFragment(), WallpaperListView {


    /**
     * Created in initData; setPresenter can swap it, and loadData uses whichever instance is held
     * at that moment.
     */
    private var presenter: WallpaperRequester? = null
    private var listAdapter: WallPaperListAdapter? = null
    private var searchKeyword: String = ""
    /**
     * Number of the next page to request: startSearch resets it to 1, and only showWallpapers
     * advances it, after a full page.
     */
    private var currentPage = 1
    /**
     * Serves as the request size, the adapter's preload distance and the threshold for deciding
     * that more pages may exist.
     */
    private val pageSize = 10
    /**
     * Goes into requests, LoadStateEvent, the detail screen and the adapter. The adapter gets a
     * copy of the Int inside initData, so a later setSourceType or withSourceType does not reach
     * it.
     */
    private var sourceType = 0

    // 列表数据源
    private var wallpaperList = ArrayList<WallPaperBean>()

    // 列表数据工具类
    private var dataHelper = ListDataHelper()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Reads the adapter's own data, which is the assembled list including ad entries, not
        // wallpaperList.
        val allData = listAdapter?.data as ArrayList<WallPaperBean>
        var index = -1

        // Linear scan that updates only the first bean whose id matches, then breaks.
        for (i in 0 until allData.size) {
            val bean = allData[i]
            if (bean.id == event.wallpaperId) {
                // The flags are checked in order: collect, like, cancel collect, cancel like. Only
                // the first true one is applied.
                if (event.isCollect) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (event.isCancelCollect) { // 取消
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (event.isCancelLike) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.logi(KeyedTextHelper.resolveText("") + bean)
                index = i
                break
            }
        }
        // Redraws only the single cell whose counts changed rather than the whole grid.
        listAdapter?.notifyItemChanged(index)
    }

    fun setWallpaperList(list: ArrayList<WallPaperBean>) {
        // Only has an effect if called before initData, because that is where the adapter captures
        // this list reference.
        wallpaperList = list
    }

    override fun initData() {
        super.initData()
        presenter = WallpaperRequester()
        presenter?.setWallPaperListener(this)
        // The two ad tags select which ad slots the adapter fills while it lays out results.
        listAdapter = WallPaperListAdapter(requireActivity(), wallpaperList, loadMoreEnable = true, sourceType).apply {
            firstAdTag = AdTag.AD_33024
            secondAdTag = AdTag.AD_33016
        }
        listAdapter?.loadMoreModule?.loadMoreView = AdRequest(requireContext(), KeyedTextHelper.resolveText(""))
        listAdapter?.loadMoreModule?.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getWallpaperList(): ArrayList<WallPaperBean> {
        return wallpaperList
    }

    fun setPresenter(presenter: WallpaperRequester?) {
        this.presenter = presenter
    }

    fun getPresenter(): WallpaperRequester? {
        return presenter
    }

    fun setListAdapter(adapter: WallPaperListAdapter?) {
        this.listAdapter = adapter
    }

    fun getListAdapter(): WallPaperListAdapter? {
        return listAdapter
    }

    fun getSearchKeyword(): String {
        return searchKeyword
    }

    fun setDataHelper(helper: ListDataHelper) {
        this.dataHelper = helper
    }

    fun getDataHelper(): ListDataHelper {
        return dataHelper
    }

    fun setSourceType(source: Int) {
        this.sourceType = source
    }

    fun getSourceType(): Int {
        return sourceType
    }

    override fun showWallpapers(wallpaperList: ArrayList<WallPaperBean>, searchKeyword: String) {
        // 将加载的数据加入列表
        if (this.currentPage == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).scrollToPosition(0)
            // Resetting before assembling makes ad placement restart from the top of the fresh
            // result set.
            dataHelper.reset()
            // setList replaces everything, so results from an earlier keyword do not stay in the
            // grid.
            listAdapter?.setList(dataHelper.assembleWithAds(wallpaperList) { it, isKeyItem ->
                dataHelper.markAdType(it, isKeyItem)
            })

            // 此处针对未搜索到任何壁纸结果时的ui处理
            if (wallpaperList.size == 0) {
                val noResultView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                listAdapter?.setEmptyView(noResultView)
                // Tells listeners that this sourceType returned nothing; the else branch posts
                // true when there are results.
                EventBus.getDefault().post(LoadStateEvent(sourceType, false))
            } else {
                EventBus.getDefault().post(LoadStateEvent(sourceType, true))
            }

            // 统计拓展参数
            val json = EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(if (wallpaperList.size == 0) "" else ""),
                KeyedTextHelper.resolveText(if (sourceType == 0) "" else "")
            )
            EventTracker.track(KeyedTextHelper.resolveText(""), json)
        } else {
            // Later pages are appended, and dataHelper is not reset, so ad marking continues from
            // the earlier pages.
            listAdapter?.addData(dataHelper.assembleWithAds(wallpaperList) { it, isKeyItem ->
                dataHelper.markAdType(it, isKeyItem)
            })
        }
        // Example: 10 items returned means another page may exist, so loading completes and
        // currentPage goes from 1 to 2. Seven items is a short page, so loadMoreEnd stops further
        // loading.
        if (wallpaperList.size >= pageSize) {
            listAdapter?.loadMoreModule?.loadMoreComplete()
            this.currentPage++
        } else {
            listAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    fun startSearch(searchKeyword: String) {
        this.searchKeyword = searchKeyword
        // Resetting to 1 makes showWallpapers take the replace-the-list path for the new keyword.
        this.currentPage = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // An empty keyword sends no request, so the list and page number stay as they were.
        if (!TextUtils.isEmpty(searchKeyword)) {
            presenter?.requestWallPapers(searchKeyword, sourceType, pageSize, currentPage)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Two columns; the adapter attached below is the one built in initData.
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = listAdapter
    }

    override fun initListener() {
        super.initListener()
        this.listAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(), PreviewArgs(list, position), pageTag = PageTag.SEARCH, sourceType = sourceType
            )
            WallPaperModuleHelper.sendDetailRequest(4, list[position].id)
        }
        // Runs when the user nears the end of the list; currentPage already points past the last
        // full page.
        listAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // 搜索
            loadData()
        }
    }

    /**
     * The currentPage parameter is not used; the field decides whether the empty view is shown.
     */
    override fun showState(currentPage: Int) {
        try {
            // Ends the load-more spinner even though no data was added.
            listAdapter?.loadMoreModule?.loadMoreComplete()
            if (this.currentPage == 1) {
                val noResultView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                listAdapter?.setEmptyView(noResultView)
                EventBus.getDefault().post(LoadStateEvent(sourceType, false))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置壁纸网络请求参数 -- 关键字
     */
    fun setSearchKeyword(keyword: String) {
        this.searchKeyword = keyword
    }

    /**
     * 设置结果来源
     */
    fun withSourceType(source: Int): WallpaperList4SearchFragment {
        // Returns this so callers can set the source while constructing the fragment.
        this.sourceType = source
        return this
    }
}
