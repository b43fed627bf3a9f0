/*
 * Shows nature gravity wallpapers in a two-column, paged grid. Pages are fetched through
 * HomePresenter, and the results come back through the GravityDataCallback methods. initView
 * registers the fragment with the presenter and wires the adapter, load-more and retry.
 * setListeners opens the preview screen on item clicks and handles pull-to-refresh. The page
 * counter is shared state: refresh resets it to 1, each non-empty result advances it, and page 1
 * results replace the list while later pages append.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.GravityDataCallback
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper

/**
 * 自然 碎片
 */
class NatureGravityWallpaperFragment : BaseFragment(), GravityDataCallback {

    private var dataHelper = ListDataHelper() // 列表数据辅助类
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and is incremented only after
     * a non-empty page arrives, so a failed load asks for the same page again.
     */
    private var page = 1

    override fun setListeners() {
        // Passes the whole loaded list plus the tapped index, so the preview starts at that item;
        // tapping the fifth cell sends position 4 with all loaded beans.
        adapter.setOnItemClickListener { _, _, position ->
            val dataList = adapter.data
            GravityPreviewActivity.launcher.start(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    this.listData = dataList as ArrayList<GravityBean>?
                }
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setOnRefreshListener {
                page = 1
                loadData()
            }
    }

    override fun initView() {
        // Must run before any loadData call, because results are delivered to this fragment
        // through the callback.
        presenter.setGravityView(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            layoutManager = GridLayoutManager(this@NatureGravityWallpaperFragment.context, 2)
            NewUserGiftHelper.bindRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //列表停止滚动时上报
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildPayload(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                action = KeyedTextHelper.resolveText("")
                            )
                        )
                        val gridLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                        val lastVisibleItem =
                            gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        //已滑到底部且没有更多数据时再上报一次
                        if (lastVisibleItem == (gridLayoutManager.itemCount - 1) && this@NatureGravityWallpaperFragment.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildPayload(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText("")
                                )
                            )
                        }
                    }
                }
            })
        }
        // The footer shown while more items load is an AdRequest built from the application
        // context and the title.
        adapter.loadMoreModule.loadMoreView = AdRequest(
            context?.applicationContext!!,
            getTitle()
        )
        // Load-more fires when three items remain before the end, so the next page is requested
        // before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Tapping the no-network panel retries with whatever page value is current.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        presenter.requestGravityList(page)
    }

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    private fun getPageName(): String {
        return KeyedTextHelper.resolveText("")
    }

    private fun getTitle(): String {
        return KeyedTextHelper.resolveText("")
    }

    /**
     * Called from both callbacks, so the refresh header stops on success and on error alike.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onGravityDataLoaded(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1 (first load or refresh) clears the helper and replaces the adapter contents;
        // later pages append items built on the helper's existing state.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(
                dataHelper.buildList(list) { resource, listType ->
                    dataHelper.addGravity(resource, listType)
                }
            )
        } else {
            adapter.addData(
                dataHelper.buildList(list) { resource, listType ->
                    dataHelper.addGravity(resource, listType)
                }
            )
        }
        // An empty page ends paging. Otherwise page advances, so after page 2 returns items, the
        // next load-more requests page 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network panel.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun handleError(errorMsg: Int) {
        finishRefreshing()
        // Only a first-page failure shows the no-network panel. A failed later page just completes
        // load-more without advancing page, so scrolling asks for it again.
        if (page == 1) {//第一次加载失败
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
