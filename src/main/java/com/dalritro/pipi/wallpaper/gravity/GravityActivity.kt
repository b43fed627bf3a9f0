/*
 * Shows a three-column grid of 3D wallpapers that HomePresenter fetches page by page and returns
 * through the GravityDataCallback methods here. Results reach this activity only after
 * presenter.setGravityView(this) runs in initRecyclerView. Pull-to-refresh resets page to 1, and
 * load-more asks for the current page again. onGravityDataLoaded replaces or appends rows and
 * moves page forward only after a non-empty result. beanList mirrors the adapter rows so that a
 * tapped position can go to GravityPreviewActivity along with the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.GravityDataCallback
import unnamed.KeyedTextHelper

/**
 * 描述：3D 壁纸
 */
class GravityActivity : BaseActivity(), GravityDataCallback {

    private val adapter: GravityAdapter = GravityAdapter()
    private var presenter: HomePresenter = HomePresenter()
    //页数
    private var page = 1
    /**
     * Holds every bean loaded since the last page-1 result, in adapter row order, so an item's
     * click position indexes into it.
     */
    private val beanList = ArrayList<GravityBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    override fun initListeners() {
        // The preview screen gets the clicked position and all of beanList, so it can open at that
        // item and move through every loaded wallpaper.
        adapter.setOnItemClickListener { adapter, _, position ->
            GravityPreviewActivity.start(this, GravityBeanList().apply {
                this.position = position
                this.listData = beanList
            })
        }
        findViewById<SmartRefreshLayout>(R.id.refresh4D).apply {
            setRefreshHeader(ClassicsHeader(this@GravityActivity))
            setOnRefreshListener {
                //加载数据
                page = 1
                loadData()
            }
        }
    }

    override fun bindViews() {
        super.bindViews()
        findViewById<ImageView>(R.id.imgClose).apply {
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Stops the pull-to-refresh header after each response, whether it succeeded or failed.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun onGravityDataLoaded(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // page still holds the number that was requested, so 1 means a fresh load or a refresh and
        // both lists are replaced.
        if (page == 1) {
            beanList.clear()
            beanList.addAll(list)
            adapter.setList(list)
        } else {
            beanList.addAll(list)
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged. For example, page 1 returns 30
        // items, page becomes 2, and if page 2 comes back empty the footer shows its end state
        // while page stays 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A failed first page shows the full-screen no-network view. A failed later page only resets
     * the footer, and since page was not advanced, scrolling requests the same page again.
     */
    override fun handleError(code: Int) {
        finishRefreshing()
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initRecyclerView() {
        presenter.setGravityView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            layoutManager = GridLayoutManager(this@GravityActivity, 3)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each time scrolling stops an event is tracked, and a second one is tracked
                    // when the last item is fully visible and load-more has already ended.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val params = EventTracker.buildParams(
                            from = KeyedTextHelper.resolveText(""),
                            eventPage = KeyedTextHelper.resolveText(""),
                            position = KeyedTextHelper.resolveText(""),
                        )
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            params
                        )
                        var canScrollVertically = (this@GravityActivity.findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager) as GridLayoutManager
                        if (canScrollVertically.findLastCompletelyVisibleItemPosition() == canScrollVertically.itemCount - 1) {
                            if (this@GravityActivity.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                val pageParams = EventTracker.buildParams(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                )
                                EventTracker.track(
                                    KeyedTextHelper.resolveText(""),
                                    pageParams
                                )
                            }
                        }
                    }
                }
            })
        }

        adapter.loadMoreModule.loadMoreView = AdRequest(this@GravityActivity, decryptLabel())
        // Load-more fires once the list is within 3 items of its end, not only at the last row.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        //重新加载
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).apply {
            // Tapping the no-network view retries the current page, which is still 1 after a
            // first-page failure.
            setOnClickListener {
                loadData()
            }
        }
    }

    /**
     * Asks for whatever page currently holds, and the answer arrives later in onGravityDataLoaded
     * or handleError.
     */
    override fun loadData() {
        presenter.requestGravityList(page)
    }

    private fun decryptLabel(): String {
        return KeyedTextHelper.resolveText(
            ""
        )
    }

    private fun decryptText(): String {
        return KeyedTextHelper.resolveText(
            ""
        )
    }

}
