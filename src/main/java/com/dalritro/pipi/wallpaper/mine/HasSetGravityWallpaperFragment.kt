/*
 * Shows the gravity wallpapers as a two-column grid, loading them page by page through
 * HomeDataLoader and receiving results via the HasSet3DListView callbacks onDataLoaded and
 * onError. Pull-to-refresh resets page to 1 and reloads, and load-more requests whatever page is
 * current. page is the shared state: onDataLoaded advances it only after a full page, and both
 * callbacks treat page 1 as a replace-or-show-empty case. The fragment listens on EventBus from
 * initData until onDestroy, adjusting collect and like counts of matching items.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.AdRequest
import unnamed.HasSet3DListView
import unnamed.HomeDataLoader
import unnamed.KeyedTextHelper
import unnamed.WallPaperStatusEvent

class HasSetGravityWallpaperFragment : BaseFragment(), HasSet3DListView {
    /**
     * Created in initData, so initView, initListener and the callbacks need initData to have run
     * first or this lateinit access throws.
     */
    lateinit var adapter: GravityWallpaperListAdapter

    private val presenter by lazy { HomeDataLoader(this) }

    /**
     * Next page to request, starting at 1; refresh resets it and onDataLoaded increments it.
     */
    private var page = 1
    private var pageSize = 10

    private var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()
    fun getWallPaperList() = wallPaperList
    fun setWallPaperList(list: ArrayList<WallPaperBean>) {
        this.wallPaperList = list
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage() = page

    fun finishRefresh() {
        // requireView throws when the view is gone, so a result arriving after the view is
        // destroyed is swallowed here instead of crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    // 从第一页重新加载
    private fun refresh() {
        page = 1
        loadData()
    }

    /**
     * Resolved again on every read, not cached.
     */
    private val sourceKey: String get() = KeyedTextHelper.resolveText("")
    private val emptyText: String get() = KeyedTextHelper.resolveText("")
    override fun getLayoutId() = R.layout.fragment_has_set_wallpaper

    override fun initData() {
        super.initData()
        adapter = GravityWallpaperListAdapter()

        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), sourceKey)
        // Load-more triggers while the user is within pageSize items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Paired with unregister in onDestroy, not onDestroyView, so events still arrive without a
        // view; onMessageEvent only touches adapter data.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Asks for the current page; the loader holds this fragment as its view, and the
        // overridden callbacks below handle the outcome.
        presenter.requestGravityList(page, pageSize)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                refreshWith(this, it)
            }
        adapter.setOnItemClickListener { baseQuickAdapter, view, index ->
            openPreview(this, baseQuickAdapter, view, index)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore(this)
        }
    }

    override fun onError(code: Int) {
        try {
            // Both indicators are stopped so neither spinner stays stuck after a failure.
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // Only a failed first page shows the empty view, so a failed load-more keeps the loaded
        // items; without a context, inflation is skipped.
        if (page == 1 && context != null) {
            val emptyView =
                LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDataLoaded(list: ArrayList<GravityBean>) {
        // Page 1 means an initial load or a refresh, so the list is replaced rather than appended.
        if (page == 1) {
            finishRefresh()
            adapter.setList(list)
            if (list.size == 0) {
                if (context != null) {
                    val emptyView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            adapter.addData(list)
        }

        // 返回数量少于 pageSize 时视为没有更多数据
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Stops at the first item whose id matches, so at most one item is updated per event.
        for (wp in adapter.data) {
            wp as WallPaperBean
            if (wp.id == event.wallpaperId) {
                if (event.isCollect()) {
                    wp.collectStatus = true
                    wp.collectNum += 1
                } else if (event.isLike()) {
                    wp.likeStatus = true
                    wp.likeNum += 1
                } else if (event.isCancelCollect()) {
                    wp.collectStatus = false
                    wp.collectNum += -1
                } else if (event.isCancelLike()) {
                    wp.likeStatus = false
                    wp.likeNum += -1
                }

                Tag.infoTag(KeyedTextHelper.resolveText("") + wp)
                break
            }
        }
    }

    companion object {
        private fun refreshWith(context0: HasSetGravityWallpaperFragment, refreshLayout: RefreshLayout) {
            // The refresh spinner is stopped later by finishRefresh in onDataLoaded or onError.
            context0.refresh()
        }

        private fun openPreview(context0: HasSetGravityWallpaperFragment, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
            // Hands over the adapter's whole loaded list plus the tapped index, so the preview
            // starts at that item.
            GravityPreviewActivity.launcher.start(context0.requireContext(), GravityBeanList().apply {
                position = index
                listData = baseQuickAdapter.data as ArrayList<GravityBean>
            })
        }

        private fun loadMore(context0: HasSetGravityWallpaperFragment) {
            // Fetches the current page, which onDataLoaded already advanced after the last full
            // page.
            context0.loadData()
        }
    }
}
