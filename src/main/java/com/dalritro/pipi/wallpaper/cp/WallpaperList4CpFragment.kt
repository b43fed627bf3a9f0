/*
 * Shows one category's wallpapers as a paged two-column grid. It requests pages through
 * HomePresenter and gets them back in onSearchResult, which replaces the list for page 1 and
 * appends for later pages. Resume, pull-to-refresh and load-more all end in requestWallpapers with
 * the current page, so a category has to be set with withCategory before any request is sent.
 * While registered on EventBus between onCreate and onDestroy, it updates the like and collect
 * state of beans already held by the adapter. In the default category the first item is marked
 * type 7 and fills a whole row.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.PreviewArgs
import unnamed.SearchWallPaperView
import unnamed.WallPaperStatusEvent

class WallpaperList4CpFragment : BaseFragment(), SearchWallPaperView {

    /**
     * 分类
     */
    var category: CategoryBean? = null

    /**
     * 是否是默认分类
     */
    private val isDefaultCategory: Boolean
        get() = if (category != null) category!!.defaultShow && showFlag == 0 else false


    /**
     * Height of the root layout, measured after layout in initAdapter; it stays 0 until then, so
     * the back-to-top button appears on any downward scroll before the measurement.
     */
    var rootHeight: Int = 0
    var displayedCount: Int = 0
    var scrollY: Int = 0
    /**
     * Counts items marked since the last first page; only while it is 0 does an item receive type
     * 7, so at most the first item of page 1 is marked.
     */
    var specialCount: Int = 0
    var scrollOffset: Int = 0
    /**
     * Passed to every request; the default-category layout applies only when it is 0.
     */
    var showFlag: Int = 0
    var refreshCount: Int = 0
    /**
     * Initial backing list handed to the adapter; later loads go through adapter.setList and
     * addData.
     */
    private var items: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based number of the next page to request; reset to 1 by pull-to-refresh and advanced
     * only after a full page arrives.
     */
    var page: Int = 1
    /**
     * Also used as the adapter's preload count; a response shorter than this ends paging.
     */
    var pageSize: Int = 26
    /**
     * Both lateinit properties are assigned in initAdapter and must exist before any listener,
     * request or event touches them.
     */
    lateinit var presenter: HomePresenter

    lateinit var adapter: WallPaperListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 同步收藏、点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Only the first bean whose id matches is changed, and only one flag applies, checked in
        // the order collect, like, cancel collect, cancel like. For example, collectNum 5 with
        // isCollect becomes 6 and collectStatus becomes true.
        var adapter = adapter
        var listWallPapers = adapter.data as ArrayList<WallPaperBean>?
        for (bean in listWallPapers!!){
            if (bean.id == event.wallpaperId){
                if (event.isCollect){
                    bean.collectNum = bean.collectNum+1
                    bean.collectStatus = true
                }else if (event.isLike){
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                }else if (event.isCancelCollect){
                    bean.collectNum = bean.collectNum-1
                    bean.collectStatus = false
                }else if (event.isCancelLike){
                    bean.likeNum = bean.likeNum-1
                    bean.likeStatus = false
                }
                Tag.logi("" + bean)
                break
            }
        }

    }

    /**
     * 显示数据
     */
    override fun onSearchResult(listDatas: ArrayList<WallPaperBean>) {
        // A page-1 result comes from the first load or a refresh, so the spinner is stopped and
        // the marking counters are cleared before the list is replaced.
        if (page == 1) {
            /**
             * 关闭刷新，显示第一页
             */
            finishRefreshing()
            refreshCount = 0
            displayedCount = 0
            specialCount = 0
            // The counters must be reset before this call so that the first item of the new list
            // can be marked type 7 again.
            adapter.setList(markAndCopyList(listDatas))
            // With no results, an empty-state view is inflated; a failure here, such as a detached
            // fragment, is swallowed.
            if (listDatas.size==0){
                try {
                    val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text=""
                    adapter.setEmptyView(inflate)
                }catch (e:Exception){

                }

            }
        } else {
            adapter.addData(markAndCopyList(listDatas))
        }
        // With pageSize 26, a page of 26 items completes loading and moves page to 2. A page of 10
        // ends loading, and page stays where it is.
        if (listDatas.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            /**
             * 显示无更多数据
             */
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 标记并赋值数据列表
     */
    private fun markAndCopyList(raw: ArrayList<WallPaperBean>) = ArrayList<WallPaperBean>().also {
        for (each in raw) {
            // Type is written on the incoming bean itself, and the same bean objects are what go
            // into the returned list.
            if (isDefaultCategory && specialCount == 0) each.type = 7
            it.add(each)
            specialCount+=1
            displayedCount+=1
        }
    }

    override fun initAdapter() {
        super.initAdapter()
        adapter = WallPaperListAdapter(requireActivity(), items,false,0)
        // Setting the preload count to pageSize starts loading the next page while up to a full
        // page of items is still below the visible area.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Only the default category binds the fragment into the adapter.
        if (isDefaultCategory) {
            adapter.bindFragment(this)
        }

        presenter = HomePresenter()
        presenter.setSearchWallPaperView(this)

        /**
         * 回调设置
         */
        val rootView3 = view?.findViewById<ConstraintLayout>(R.id.rootView)
        // The height is read in a posted block because before the first layout pass it is 0.
        rootView3?.post {
            val rootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
            rootHeight = rootView?.height?:0
        }
    }
    override fun onResumeLoad() {
        super.onResumeLoad()
        requestWallpapers()
    }

    override fun initView() {
        super.initView()
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)

        refreshLayout.setRefreshHeader(ClassicsHeader(context))

        val layoutManager = GridLayoutManager(context, 2)
        if (isDefaultCategory) {
            // The span lookup exists only for the default category. Position 0, marked type 7,
            // takes both columns, and every other item takes one.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 默认分类的首项占满一行
                    return if (adapter.data.getOrNull(position)?.type == 7) 2 else 1
                }
            })
        }
        val listHomeTab = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        listHomeTab.layoutManager=layoutManager
        listHomeTab.adapter=adapter
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener {
            resetAndLoad()
        }

        val rvWallpapers =
            requireView().findViewById<RecyclerView>(R.id.listHomeTab)

        rvWallpapers.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    EventTracker.trackEvent("", EventTracker.buildParams("", "", action = ""))
                    // The scroll callback can fire after the view is gone; returning here avoids
                    // requireView throwing.
                    if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null) return
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // The end is reported only when the last item is fully visible and load-more
                    // is already in the End state.
                    if (lastVisibleItemPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                        /**
                         * 无更多数据时埋点
                         */
                        Tag.logi("")
                        EventTracker.trackEvent("", EventTracker.buildParams("", "", "", ""))
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A running total of vertical scroll, reset only by the back-to-top click. The
                // button shows once it passes twice rootHeight, for example past 3200 when
                // rootHeight is 1600.
                scrollY += dy
                scrollOffset += dy
                if (scrollY > rootHeight * 2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })

        val imgHomeListTop = requireView().findViewById<ImageView>(R.id.imgHomeListTop)
        imgHomeListTop.setOnClickListener {
            scrollY = 0
            val listHomeTab = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            listHomeTab.scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }

    }

    /**
     * 关闭刷新
     */
    private fun finishRefreshing() {
        // Called from result and error callbacks that may arrive after the view is destroyed, so
        // the exception from requireView is ignored.
        try {
            val srlHomeTab = requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            srlHomeTab.finishRefresh()
        } catch (cause: Exception) {
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        //点击事件
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClicked(baseQuickAdapter, view, position)
        }
        // Load-more reuses requestWallpapers with whatever page onSearchResult last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    /**
     * 重置参数并且加载
     */
    private fun resetAndLoad() {
        // Only the page is reset here; the old list stays on screen until the page-1 result
        // replaces it.
        page = 1
        requestWallpapers()
    }

    /**
     * 调用网络请求数据
     */
    private fun requestWallpapers() {
        // With no category set nothing is requested, so neither onSearchResult nor handleError is
        // called.
        category?.let {
            presenter.requestSearchResult(it.id, page, pageSize, showFlag, it.name)
        }

    }

    /**
     * 列表项目被点击
     */
    private fun onItemClicked(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        /*过滤重复点击*/
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val dataList = baseQuickAdapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = dataList[position]
        // Items of any type other than 0, 1, 2 or 7 do not open the detail screen.
        if (wallPaperBean.type == 0 || wallPaperBean.type == 1 || wallPaperBean.type == 2 || wallPaperBean.type == 7) {
            EventTracker.trackEvent("", EventTracker.buildParams("", "", "", ""))
            val playlist = buildDetailPlaylist(dataList, position)
            DetailPresenter.openDetail(requireContext(), playlist, pageTag = PageTag.UNKNOWN, category = category)
            WallPaperModuleHelper.sendDetailRequest(4, dataList[position].id)
        }
    }

    /**
     * 构建壁纸详情列表
     */
    private fun buildDetailPlaylist(
        dataList: ArrayList<WallPaperBean>,
        selectedPosition: Int
    ): PreviewArgs {
        // The detail list holds only openable types, so the clicked index is recomputed. For
        // example, with types [0 id A, 3 id B, 1 id C] and a click at position 2, the list is [A,
        // C] and the position is 1. If the id repeats, the last match wins, and if it is never
        // found the position is 0.
        val selected = dataList[selectedPosition]
        val availableList = ArrayList<WallPaperBean>()
        dataList.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2 || it.type == 7) {
                availableList.add(it)
            }
        }
        var realPosition = 0
        for (index in availableList.indices) {
            if (availableList[index].id == selected.id) realPosition = index
        }
        return PreviewArgs(availableList, realPosition)
    }

    /**
     * 设置分类
     */
    fun withCategory(bean: CategoryBean?)= this.apply { category = bean }

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleError(code: Int) {
        try {
            // Stops the refresh and reopens load-more without advancing page, so the next attempt
            // asks for the same page again.
            finishRefreshing()
            val adapter = adapter
            adapter.loadMoreModule.loadMoreComplete()
        } catch (cause: Exception) {
        }
    }
}
