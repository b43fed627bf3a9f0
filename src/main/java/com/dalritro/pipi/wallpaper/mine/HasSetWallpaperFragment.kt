/*
 * Shows one source type's wallpapers as a paged two-column grid, loaded through HomeDataLoader by
 * page and pageSize. Results come back through showWallpapers or onLoadError. The first page
 * replaces the adapter's list, while later pages are appended, and page only advances after a full
 * page arrives. Pull-to-refresh resets to page 1, the adapter's load-more listener asks for the
 * next page, and WallPaperStatusEvents from EventBus update like and collect state on a shown
 * item. setListeners and initRecyclerView need initView to have run first, because the lateinit
 * adapter is created there.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Bundle
import android.view.LayoutInflater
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdRequest
import unnamed.HomeDataLoader
import unnamed.PreviewArgs
import unnamed.StringCodec
import unnamed.WallPaperListView
import unnamed.WallPaperStatusEvent

class HasSetWallpaperFragment : BaseFragment(), WallPaperListView {
    /**
     * The next page number to request, starting at 1; only a full page in showWallpapers moves it
     * forward.
     */
    private var page = 1
    private val minePresenter by lazy { HomeDataLoader(this) }
    /**
     * Given to the adapter when initView builds it, so setWallpapers only reaches the adapter if
     * it is called before initView.
     */
    private var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Passed to the adapter, the loader and the detail screen, and overridden in initView by the
     * value in arguments.
     */
    private var sourceType = 0
    private var pageSize = 10
    lateinit var adapter: WallPaperListAdapter

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Scans the adapter's current items and stops at the first one whose id matches, so ids
        // that are not shown are ignored. Only the first true flag is applied, checked in the
        // order collect, like, cancel collect, cancel like. For example, a like event on an item
        // with likeNum 5 sets it to 6 and likeStatus to true.
        val dtos = adapter.data
        for (dto in dtos) {
            if (dto.id == event.getWallpaperId()) {
                if (event.isCollect()) {
                    dto.collectNum = dto.collectNum + 1
                    dto.collectStatus = true
                } else if (event.isLike()) {
                    dto.likeNum = dto.likeNum + 1
                    dto.likeStatus = true
                } else if (event.isCancelCollect()) {
                    dto.collectNum = dto.collectNum - 1
                    dto.collectStatus = false
                } else if (event.isCancelLike()) {
                    dto.likeNum = dto.likeNum - 1
                    dto.likeStatus = false
                }
                Tag.logWithTag(StringCodec.decode("") + dto)
                break
            }
        }
    }

    override fun initView() {
        super.initView()
        // When arguments exist they win; a Bundle without the key gives 0 from getInt, and only
        // null arguments keep the current field.
        sourceType = arguments?.getInt("sourceType") ?: sourceType
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, sourceType)
        adapter.loadMoreModule.loadMoreView =
            AdRequest(
                requireContext(),
                getLoadingText()
            )
        // Load-more fires once the list is scrolled within pageSize items of its end, so the next
        // page is requested before the last one is reached.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun getSourceType(): Int {
        return sourceType
    }

    fun setWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        this.wallpapers = wallpapers
    }

    override fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        // Page 1 is both the first load and every pull-to-refresh, so it also ends the refresh
        // animation and replaces the old list.
        if (page == 1) {
            hideRefresh()
            adapter.setList(wallpapers)
            val ctx = context
            // The empty view is only installed for an empty first page while the fragment still
            // has a context.
            if (wallpapers.size == 0 && ctx != null) {
                val view =
                    LayoutInflater.from(ctx).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(wallpapers)
        }
        // A full page means there may be more to load
        if (wallpapers.size >= pageSize) {
            // With pageSize 10, a result of 10 items moves page from 1 to 2. A result of 7 calls
            // loadMoreEnd and leaves page unchanged.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun hideRefresh() {
        // requireView throws when the fragment has no view, and the catch turns that into doing
        // nothing.
        try {
            (requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun loadData() {
        super.loadData()
        minePresenter.loadHasSetWallpapers(page, pageSize, sourceType)
    }

    /**
     * page is left unchanged, so the next load-more or refresh asks for the same page again. Only
     * a failed first page shows the empty view.
     */
    override fun onLoadError(code: Int) {
        try {
            hideRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        val ctx = context
        if (page == 1 && ctx != null) {
            val view =
                LayoutInflater.from(ctx).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun setListeners() {
        super.setListeners()
        (requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)).setOnRefreshListener {
            resetPage()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val wallpapers = adapter.data as java.util.ArrayList<WallPaperBean>
            DetailPresenter.launchDetail(
                requireContext(),
                PreviewArgs(wallpapers, position),
                pageTag = PageTag.MINE,
                sourceType = getSourceType()
            )
            // Sent after launching the detail screen, using the tapped item's id.
            WallPaperModuleHelper.sendDetailRequest(4, wallpapers[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun resetPage() {
        page = 1
        loadData()
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int {
        return page
    }

    fun withSourceType(type: Int): HasSetWallpaperFragment {
        this.sourceType = type
        // kept in the arguments too, so a page the pager restores keeps its list
        arguments = Bundle().apply { putInt("sourceType", type) }
        return this
    }

    fun getWallpapers(): ArrayList<WallPaperBean> {
        return wallpapers
    }

    private fun getEmptyText() : String {
        return StringCodec.decode("")
    }

    private fun getLoadingText() : String {
        return StringCodec.decode("")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        (requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)).setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        // The adapter is attached only after the grid layout manager is set.
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
