/*
 * Shows one author's wallpapers in a two-column grid that pages with load-more and supports
 * pull-to-refresh. initData wires the presenter callback and the load-more footer, and setupViews
 * attaches the adapter. setListeners calls loadData on load-more, and the presenter answers
 * through onDataLoaded or onLoadError. The shared page counter decides whether a result replaces
 * or extends the list, and it advances only after a non-empty page.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdRequest
import unnamed.HotWallPaperView
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

/**
 * 作者图片
 */
open class AuthorPictureFragment() : BaseFragment(), HotWallPaperView {

    /**
     * Stores the author to search for; the no-argument constructor leaves it empty.
     */
    constructor(authorName: String) : this() {
        this.authorName = authorName
    }

    var page: Int = 1
    var authorName: String = ""

    private val adapter: AuthorAdapter = AuthorAdapter()
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    private val authorKey: String
        get() = KeyedTextHelper.resolveText("")

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    override fun initData() {
        this.homePresenter.setHotWallPaperView(this)
        this.adapter.loadMoreModule.loadMoreView = AdRequest(this.requireContext(), this.authorKey)
        // The load-more request fires once two items remain before the end of the list.
        this.adapter.loadMoreModule.preLoadNumber = 2
    }

    open fun openDetailPage(data: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.showDetail(requireContext(), PreviewArgs(data, position), pageTag = PageTag.AUTHOR_VIEW, type = 1)
    }

    override fun loadData() {
        this.homePresenter.requestSearchWallPapers(this.page, this.authorName, 1)
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, after pages 1 and 2
     * return items, page is 3, and an empty page 3 ends load-more without advancing the counter.
     */
    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        this.finishRefreshing()
        if (this.page == 1) {
            this.adapter.setList(list)
        } else {
            this.adapter.addData(list)
        }
        if (list.size == 0) {
            this.adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            this.adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Exceptions are swallowed so a response that arrives after the view is gone, when requireView
     * throws, doesn't crash.
     */
    private fun finishRefreshing() {
        try {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (exc: Exception) {
        }
    }



    override fun setupViews() {
        this.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).run {
            this.layoutManager = GridLayoutManager(requireContext(), 2)
            this.adapter = this@AuthorPictureFragment.adapter
        }
        this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this.requireContext()))
    }

    override fun onLoadError(code: Int) {
        this.finishRefreshing()
    }

    override fun setListeners() {
        this.adapter.loadMoreModule.setOnLoadMoreListener {
            this.loadData()
        }
        // Passes the adapter's full data list and the tapped index, so the detail page can open at
        // that item.
        this.adapter.setOnItemClickListener { adapter, _, position ->
            this.openDetailPage(adapter.data as ArrayList<WallPaperBean>, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
