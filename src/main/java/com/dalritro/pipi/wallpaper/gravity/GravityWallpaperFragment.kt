/*
 * Shows gravity wallpapers in a two-column grid, one page at a time. Pages are requested from the
 * presenter, and results come back through the GravityDataCallback methods. Pull-to-refresh resets
 * pageIndex to 1, while the adapter's load-more module and the no-network panel request the
 * current page. onGravityDataLoaded runs each batch through listDataHelper, then replaces the list
 * on page 1 or appends it on later pages. Item clicks open the preview screen with a copy of the
 * adapter data, and clicks, scroll stops and errors are sent to EventTracker.
 */
package com.dalritro.pipi.wallpaper.gravity

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.GravityDataCallback
import unnamed.NewUserGiftHelper
import unnamed.StringDecryptor

/**
 * 重力壁纸
 */
class GravityWallpaperFragment : BaseFragment(), GravityDataCallback {

    private val gravityAdapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and goes up only after a
     * non-empty page loads, so a failed request retries the same page.
     */
    private var pageIndex = 1
    /** 广告插入工具类 */
    private val listDataHelper = ListDataHelper()

    private fun getAdRequestKey(): String {
        return StringDecryptor.decrypt("")
    }

    private fun getSecondaryKey(): String {
        return StringDecryptor.decrypt("")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun initListeners() {
        gravityAdapter.setOnItemClickListener { adapter, view, position ->
            val data = gravityAdapter.data
            // The tracking call is wrapped so that any exception, including a failed cast, is only
            // printed and the preview below still opens.
            try {
                // If the item at this position is not a GravityBean, the cast throws and the catch
                // skips tracking for this click.
                val bean = data[position] as GravityBean
                EventTracker.track(
                    StringDecryptor.decrypt(""),
                    EventTracker.buildPayload(
                        type = StringDecryptor.decrypt(""),
                        content = StringDecryptor.decrypt(""),
                        scene = StringDecryptor.decrypt(""),
                        clickItem = StringDecryptor.decrypt(""),
                        adPosition = StringDecryptor.decrypt(""),
                        resourceId = bean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.start(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    // The preview gets its own copy of the adapter list, and position indexes into
                    // that copy, including any items added by listDataHelper.
                    listData = ArrayList(data)
                })
        }
        refresh4D.apply {
            setRefreshHeader(ClassicsHeader(this@GravityWallpaperFragment.context))
            setOnRefreshListener {
                // Going back to page 1 makes onGravityDataLoaded and handleError take their
                // first-page branches, so the list is replaced rather than appended.
                pageIndex = 1
                loadData()
            }
        }
    }

    override fun initViews() {
        // Registers this fragment as the presenter's callback before any loadData call can deliver
        // results.
        presenter.setGravityView(this)
        recyclerView4D.apply {
            layoutManager = GridLayoutManager(this@GravityWallpaperFragment.context, 2)
            gravityAdapter.loadMoreModule.apply {
                // The !! throws if the fragment has no context when initViews runs.
                loadMoreView = AdRequest(this@GravityWallpaperFragment.context?.applicationContext!!, getAdRequestKey())
                // Load-more starts once the list scrolls to within three items of its end.
                preLoadNumber = 3
                setOnLoadMoreListener { loadData() }
            }
            adapter = gravityAdapter
        }

        // A retry requests the current pageIndex, which is still 1 after a first-page failure.
        clNoNetRoot.setOnClickListener {
            loadData()
        }

    }

    override fun onPageShown() {
        super.onPageShown()
        // Rebinds every visible item each time the page is shown again.
        gravityAdapter.notifyDataSetChanged()
    }

    override fun bindRecyclerEvents() {
        NewUserGiftHelper.bindRecyclerView(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecryptor.decrypt(""),
                        EventTracker.buildPayload(
                            type = StringDecryptor.decrypt(""),
                            content = StringDecryptor.decrypt(""),
                            clickItem = StringDecryptor.decrypt(""),
                            adPosition = StringDecryptor.decrypt("")
                        )
                    )
                    // The end-of-list event fires only when scrolling stops with the last item
                    // fully visible and load-more at End. For example, with 40 items, position 39
                    // must be completely on screen.
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager

                    // 最后一个可见的 item 的位置
                    val lastVisibleItemPosition: Int =
                        layoutManager.findLastCompletelyVisibleItemPosition()

                    // 没有滑到底部 return
                    if (lastVisibleItemPosition != layoutManager.itemCount - 1) return

                    // 已经滑到底部 但还有数据可以获取 return
                    if (gravityAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) return
                    EventTracker.track(
                        StringDecryptor.decrypt(""),
                        EventTracker.buildPayload(
                            type = StringDecryptor.decrypt(""),
                            content = StringDecryptor.decrypt(""),
                            scene = StringDecryptor.decrypt(""),
                            clickItem = StringDecryptor.decrypt(""),
                            adPosition = StringDecryptor.decrypt("")
                        )
                    )
                }
            }

        })
    }


    override fun loadData() {
        presenter.requestGravityList(pageIndex)
    }

    override fun handleError(code: Int) {
        finishRefreshLayout()
        // With no first page there is nothing to show, so the no-network panel appears. On later
        // pages the loaded items stay, and load-more is marked complete so another scroll can
        // retry.
        if (pageIndex == 1) {
            clNoNetRoot.isVisible = true
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringDecryptor.decrypt(""),
            EventTracker.buildPayload(
                type = StringDecryptor.decrypt(""),
                content = StringDecryptor.decrypt(""),
                scene = StringDecryptor.decrypt(""),
                clickItem = StringDecryptor.decrypt(""),
                adPosition = StringDecryptor.decrypt("")
            )
        )
    }

    override fun onGravityDataLoaded(result: ArrayList<GravityBean>) {
        finishRefreshLayout()
        if (pageIndex == 1) {
            // Clears listDataHelper before rebuilding, so a refreshed list starts from a fresh
            // helper state.
            listDataHelper.reset()
            val adItems = listDataHelper.toAdItems(result) { bean, adType ->
                listDataHelper.addItem(bean, adType)
            }
            gravityAdapter.setList(adItems)
        } else {
            val adItems = listDataHelper.toAdItems(result) { bean, adType ->
                listDataHelper.addItem(bean, adType)
            }
            gravityAdapter.addData(adItems)
        }
        // An empty page marks the end, and load-more stops firing. Otherwise, for example, a
        // loaded page 2 moves pageIndex to 3.
        if (result.size == 0) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful page hides the no-network panel, even after a first-page failure.
        clNoNetRoot.isVisible = false
    }

    private fun finishRefreshLayout() {
        // Any exception from finishing the refresh is swallowed, so the callbacks that call this
        // still go on to update the list.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }
}
