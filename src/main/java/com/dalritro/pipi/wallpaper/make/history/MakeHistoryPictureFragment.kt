/*
 * Lists wallpapers from the hot-wallpaper request in a two-column grid, with pull-to-refresh and
 * load-more paging, and opens the tapped item in the detail screen. The page counter drives every
 * request: refresh resets it to 1, load-more reuses it, and onDataLoaded advances it only when a
 * page returns items. Page 1 replaces the list and shows an empty view if it came back empty;
 * later pages are appended.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.AdRequest
import unnamed.HotWallPaperView
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

open class MakeHistoryPictureFragment : BaseFragment(), HotWallPaperView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    val homePresenter by lazy {
        HomePresenter(this)
    }

    private val adapter = MakeHistoryAdapter()

    /**
     * Next page to request, starting at 1.
     */
    var page = 1

    override fun initData() {
        homePresenter.setHotWallPaperView(this)
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getDataTag())
        // Load-more starts when the list is scrolled to within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getDataTag(): String {
        return KeyedTextHelper.resolveText("")
    }

    override fun loadData() {
        homePresenter.requestHotWallPapers(page)
    }

    /**
     * 展示空数据的界面
     */
    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .text = KeyedTextHelper.resolveText("")
        adapter.setEmptyView(emptyView)
    }

    /**
     * Example: page 1 returns 20 items, so the list is set and page becomes 2; an empty page 2
     * then ends load-more and leaves page at 2 until a refresh.
     */
    override fun onDataLoaded(dataList: ArrayList<WallPaperBean>) {

        finishRefresh4()

        if (page == 1) {
            if (dataList.size == 0) {
                showEmptyView()
            }
            adapter.setList(dataList)
        } else {
            adapter.addData(dataList)
        }
        if (dataList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun setupRecyclerView() {
        rcvWallpaperListFrag.run {
            layoutManager =
                GridLayoutManager(requireContext(), 2)
            adapter = this@MakeHistoryPictureFragment.adapter
        }
        srlWallPaperList.run {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
    }

    /**
     * Only stops the refresh spinner; page and list stay as they were.
     */
    override fun onRefreshFailed(errorcode: Int) {
        finishRefresh4()
    }

    override fun setupListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // The detail screen gets the adapter's whole loaded list together with the tapped index.
        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(
                adapter.data as ArrayList<WallPaperBean>, position
            )
        }
        srlWallPaperList.run {
            setOnRefreshListener {
                page = 1
                loadData()
            }
        }
    }

    /**
     * Open so subclasses can change the detail target; this version opens with the MAKE_FOR_MINE
     * page tag.
     */
    open fun openDetail(
        wallPaperList: ArrayList<WallPaperBean>, position: Int
    ) {
        DetailPresenter.invoke(
            requireContext(), PreviewArgs(wallPaperList, position),
            pageTag = PageTag.MAKE_FOR_MINE, type = 1
        )
    }

    /**
     * Any exception from finishing the refresh is ignored, so it cannot escape from onDataLoaded
     * or onRefreshFailed.
     */
    private fun finishRefresh4() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
