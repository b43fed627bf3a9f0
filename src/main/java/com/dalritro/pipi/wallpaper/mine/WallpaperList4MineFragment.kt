/*
 * A two-column grid screen that pages through wallpapers for one keyword and category, fetching
 * them through a HomeDataLoader built with this fragment as its callback view. Results come back
 * through onWallpapersLoaded or onLoadFailed. The first page replaces the list and later pages are
 * appended. Pull-to-refresh resets to page 1, and load-more asks for the current page, which is
 * advanced only after a full page arrives. EventBus status events update like and collect counts
 * on the shown items in place, and views are looked up through a per-view cache; setupViews and
 * setListeners read listAdapter, so initAdapterAndData must run before them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdRequest
import unnamed.HomeDataLoader
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent
import unnamed.WallPaperTypeView

/**
 * Implements WallPaperTypeView so the loader can report loaded pages and failures back here.
 */
class WallpaperList4MineFragment : BaseFragment(), WallPaperTypeView {

        //适配器

        private lateinit var listAdapter: WallPaperListAdapter

        /**
         * Throws if called before initAdapterAndData has assigned the lateinit adapter.
         */
        fun getListAdapter() = listAdapter

        fun setListAdapter(wallPaperListAdapter: WallPaperListAdapter) {
            this.listAdapter = wallPaperListAdapter
        }

        // 列表
        private var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
        /**
         * The adapter is built from this list in initAdapterAndData, so replacing it afterwards
         * does not change what the adapter shows.
         */
        fun setWallPapers(wallPapers: ArrayList<WallPaperBean>) {
            this.wallPapers = wallPapers
        }
        fun getWallPapers() = this.wallPapers


        //列表关键字
        private var keyword = ""
        fun getKeyword() = this.keyword
        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }
        /**
         * Returns this so the keyword can be chained onto fragment construction.
         */
        fun withKeyword(keyword: String): WallpaperList4MineFragment {
            this.keyword = keyword
            return this
        }

        //分类id
        private var categoryId = 0
        /**
         * Takes effect on the adapter only if set before initAdapterAndData; detail navigation
         * reads the current value on each click.
         */
        fun setCategoryId(categoryId: Int): WallpaperList4MineFragment {
            this.categoryId = categoryId
            return this
        }
        fun withCategoryId(categoryId: Int) = setCategoryId(categoryId)
        fun updateCategoryId(categoryId: Int) {
            this.categoryId = categoryId
        }
        fun getCategoryId() = this.categoryId

        /**
         * If the refresh view is not found, the cast of null throws and the exception is ignored.
         */
        fun finishRefreshing() {
            try {
                (getViewById(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
            } catch (e: Exception) {
            }
        }


        /**
         * One-based page index; page 1 means the result replaces the list instead of extending it.
         */
        private var page = 1
        fun setPage(page: Int) {
            this.page = page
        }

        fun getPage() = this.page


        /**
         * Overwritten in initAdapterAndData: 50 for one keyword and 10 for any other.
         */
        private var pageSize = 10


        //列表数据presenter
        private lateinit var presenter: HomeDataLoader
        fun setPresenter(presenter: HomeDataLoader) {
            this.presenter = presenter
        }

        fun getPresenter() = this.presenter


        override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

        override fun loadData() {
            super.loadData()
            // Loads whatever page is current, so callers set page before calling it.
            getPresenter().loadWallpapers(page, keyword, pageSize, categoryId)
        }

        override fun initAdapterAndData() {
            super.initAdapterAndData()
            // 特定关键字下每页加载50条，其余10条
            pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
              // The adapter is created over the same list object returned by getWallPapers.
              setListAdapter(WallPaperListAdapter(requireActivity(), getWallPapers(), false, categoryId))
              getListAdapter().loadMoreModule.loadMoreView = AdRequest(requireContext(), normalizeKeyword(keyword))
              // Load-more is triggered when this many items remain, so with 10 per page it can
              // fire as soon as a page is shown.
              getListAdapter().loadMoreModule.preLoadNumber = pageSize
            setPresenter(HomeDataLoader(this))
            // Registration is paired with the unregister in onDestroy.
            EventBus.getDefault().register(this)
        }

        override fun setupViews() {
            super.setupViews()

            (getViewById(R.id.srlWallPaperList) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
            (getViewById(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
            (getViewById(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = getListAdapter()
        }

        override fun setListeners() {
            super.setListeners()

            (getViewById(R.id.srlWallPaperList) as SmartRefreshLayout).setOnRefreshListener { resetAndReload() }
            // Opens the detail screen with the whole adapter list and the tapped position, then
            // reports the tapped wallpaper's id.
            getListAdapter().setOnItemClickListener { adapter, _, position ->
                DetailPresenter.openDetail(requireContext(), PreviewArgs(adapter.data as ArrayList<WallPaperBean>, position), objectType = PageTag.MINE, categoryId = getCategoryId())
                WallPaperModuleHelper.sendDetailRequest(4, (adapter.data as ArrayList<WallPaperBean>)[position].id)
            }
            // Works with onWallpapersLoaded, which has already moved page forward after a full
            // page.
            getListAdapter().loadMoreModule.setOnLoadMoreListener {

                loadData()
            }
        }


        /**
         * Delivered on the main thread, so the adapter data is changed on the UI thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: WallPaperStatusEvent) {
            // The return inside forEach exits the whole handler after the first item whose id
            // matches, so later items with the same id are left alone.
            val newList = getListAdapter().data as ArrayList<WallPaperBean>
            newList.forEach {
                if (it.id == event.wallpaperId) {
                    // Only the first matching event kind is applied, checked in the order collect,
                    // like, cancel collect, cancel like.
                    if (event.isCollect()) {
                        it.collectNum += 1
                        it.collectStatus = true
                    } else if (event.isLike()) {
                        it.likeNum += 1
                        it.likeStatus = true
                    } else if (event.isCancelCollect()) {
                        it.collectNum -= 1
                        it.collectStatus = false
                    } else if (event.isCancelLike()) {
                        it.likeNum -= 1
                        it.likeStatus = false
                    }
                    Tag.infoTag(StringDecoder.decode("") + it)
                    return
                }
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            EventBus.getDefault().unregister(this)
        }

        /**
         * Example with pageSize 10 on page 1: 10 items replace the list, load-more completes and
         * page becomes 2; 7 items end load-more and page stays 1.
         */
        override fun onWallpapersLoaded(wallPaperList: ArrayList<WallPaperBean>) {
            if (page == 1) {
                finishRefreshing()
                getListAdapter().setList(wallPaperList)
                // The empty view is set only when the first page comes back with no items.
                if (wallPaperList.size == 0) {
                    context?.let {
                        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                            .text = mapKeywordToLabel(keyword)
                        getListAdapter().setEmptyView(emptyView)
                    }
                }
            } else {
                getListAdapter().addData(wallPaperList)
            }
            // For the one keyword checked here, load-more always ends after the first response,
            // whatever its size.
            if (wallPaperList.size >= pageSize && keyword != StringDecoder.decode("")) {
                getListAdapter().loadMoreModule.loadMoreComplete()
                page += 1
            } else {
                getListAdapter().loadMoreModule.loadMoreEnd()
            }

        }

        /**
         * Resetting page first makes onWallpapersLoaded replace the list rather than append.
         */
        private fun resetAndReload() {
            page = 1
            loadData()
        }

        /**
         * Page is left unchanged, so the next load-more asks for the same page again.
         */
        override fun onLoadFailed(code: Int) {
            try {
                finishRefreshing()
                getListAdapter().loadMoreModule.loadMoreComplete()
            } catch (e: Exception) {
            }
            // Only a failed first page shows the empty view; a failed later page keeps the items
            // already loaded.
            if (page == 1) {
                context?.let {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .text = mapKeywordToLabel(keyword)
                    getListAdapter().setEmptyView(emptyView)
                }
            }
        }

        // 空列表时按关键字显示的提示文案
        private fun mapKeywordToLabel(keyword: String) = when (keyword) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }
        /**
         * Maps one keyword to one value and every other keyword to another; the result is passed
         * to the load-more view.
         */
        private fun normalizeKeyword(keyword: String) = when (keyword) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    /**
     * Keyed by view id and holds only views that were actually found.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 清理视图缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cache is emptied with the view hierarchy so that lookups never return views from a
     * destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 根据ID获取视图（带缓存）
     */
    override fun getViewById(id: Int): View? {
        // A miss falls back to findViewById on the current root; an id that is not found is never
        // cached, so it is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
