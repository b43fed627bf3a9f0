/*
 * Shows a two-column grid of wallpapers for one category taken from the launch intent, loaded page
 * by page through HomeDataLoader with pull-to-refresh and load-more. initData reads the category,
 * picks the page size and builds the adapter and presenter, which initView and bindListeners then
 * attach to the views. loadData requests the current page, and the presenter answers through
 * onDataLoaded or onLoadFailed. The shared page counter goes back to 1 on refresh and rises only
 * after a full page arrives. Like and collect events from EventBus adjust the matching item's
 * counters in place.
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
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdRequest
import unnamed.HomeDataLoader
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent
import unnamed.WallPaperTypeView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallPaperListAct : BaseActivity(), WallPaperTypeView {

    /**
     * Backing list handed to the adapter at construction; later code reads the adapter's data
     * instead.
     */
    var items = arrayListOf<WallPaperBean>()
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomeDataLoader
    /**
     * 1-based number of the next page to request.
     */
    var page = 1
    var pageSize = 10
    var pageTitle = ""
    var category = ""

    override fun initData() {
        super.initData()
        // A missing extra gives an empty category rather than null.
        category = intent.getStringExtra(StringDecoder.resolveText("")) ?: ""
        // One category is loaded in larger pages than the others
        pageSize = if (category == StringDecoder.resolveText("")) 50 else 10
        pageTitle = titleFor(category)
        adapter = WallPaperListAdapter(this, items, false)
        adapter.loadMoreModule.loadMoreView = AdRequest(this, resolveMode(category))
        // Load-more is asked to fire this many items before the end of the list, matching the page
        // size.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomeDataLoader(this)
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Scans for the event's wallpaper id; the break means only the first match changes, and an
        // unknown id changes nothing.
        for (i in adapter.data as ArrayList<WallPaperBean>) {
            if (i.id != event.wallpaperId) {
                continue
            }
            // One branch applies per event, checked as collect, like, uncollect, unlike; an unlike
            // on an item with likeNum 3 leaves 2 and likeStatus false.
            if (event.isCollect()) {
                i.collectNum++
                i.collectStatus = true
            } else if (event.isLike()) {
                i.likeNum++
                i.likeStatus = true
            } else if (event.isCancelCollect()) {
                i.collectNum--
                i.collectStatus = false
            } else if (event.isCancelLike()) {
                i.likeNum--
                i.likeStatus = false
            }
            Tag.infoTag(StringDecoder.resolveText("") + i)
            break
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Refresh restarts from page 1 and reloads.
            resetAndLoad()
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val list = baseQuickAdapter.data as ArrayList<WallPaperBean>
            // The preview receives the whole current list plus the tapped index, so it can page
            // through neighbours.
            DetailPresenter.openPreview(
                this, PreviewArgs(list, i),
                pageTag = PageTag.MINE
            )
            WallPaperModuleHelper.sendDetailRequest(4, list[i].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        // Results come back through onDataLoaded or onLoadFailed, not as a return value.
        presenter.loadWallPapersByType(page, category, pageSize)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // The first page replaces the list and stops the refresh spinner; later pages are
        // appended.
        if (page == 1) {
            finishRefreshing()
            adapter.setList(list)
            // The empty view is set only when the first page has no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    emptyMessage(category)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // A full page means more may follow, except for the one category that has no paging
        if (list.size >= pageSize && category != StringDecoder.resolveText("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        // Failures while stopping the spinner or load-more are ignored so the empty view below is
        // still set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // A failed later page keeps the shown items, and since page is not advanced, the next
        // load-more asks for the same page again.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                emptyMessage(category)
            adapter.setEmptyView(emptyView)
        }
    }

    fun finishRefreshing() {
        // Any exception from finishing the refresh is swallowed.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Title chosen by category, with a fallback for any other value.
     */
    private fun titleFor(category: String): String = when (category) {
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        else -> StringDecoder.resolveText("")
    }

    /**
     * Selects the mode given to the AdRequest load-more view in initData.
     */
    private fun resolveMode(category: String) = if (category == StringDecoder.resolveText("")) {
        StringDecoder.resolveText("")
    } else {
        StringDecoder.resolveText("")
    }

    /**
     * Any unlisted category gets a single space as its empty-list message.
     */
    private fun emptyMessage(category: String) = when (category) {
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        StringDecoder.resolveText("") -> StringDecoder.resolveText("")
        else -> " "
    }
}
