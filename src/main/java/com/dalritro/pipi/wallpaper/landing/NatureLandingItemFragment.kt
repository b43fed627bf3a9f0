/*
 * Shows one category's landing items in a two-column grid that loads page by page. loadData asks
 * HomePresenter for the page in currentPage. Results come back through onLandingBeansLoaded, which
 * replaces the list on page 1 and otherwise appends, or through handleError. Pull-to-refresh
 * resets the page to 1, and the adapter's load-more module calls loadData for the next page.
 * Tapping an item puts the adapter list and the tapped position into previewData and opens
 * LandingPreviewActivity. Scroll and screen events go to EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LandingListCallback
import unnamed.NewUserGiftHelper

class NatureLandingItemFragment : BaseFragment, LandingListCallback {
    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    /**
     * Created without a view, so results reach this fragment only after initData registers it with
     * setLandingListView.
     */
    private var presenter: HomePresenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    private var category: CategoryBean? = null
    /**
     * The next page to request, starting at 1. Page 1 replaces the list, and any non-empty result
     * moves the page up by one.
     */
    private var currentPage: Int = 1
    /**
     * One object reused for every item tap, so each tap overwrites its position and list.
     */
    private var previewData = LandingBeanList()

    private fun finishRefresh3() {
        // Stops the refresh header's animation. Any exception from the lookup or the cast is
        // ignored.
        try {
            findCachedView(R.id.refreshLandingItem)?.let { view ->
                (view as SmartRefreshLayout).finishRefresh()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With this constructor category stays null, and loadData needs category and its code to be
     * non-null.
     */
    constructor() : super()

    constructor(category: CategoryBean) : super() {
        this.category = category
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            KeyedTextHelper.getText(""),
            EventTracker.buildParams(
                KeyedTextHelper.getText(""),
                KeyedTextHelper.getText(""),
                action = KeyedTextHelper.getText("")
            )
        )
    }

    override fun initData() {
        presenter.setLandingListView(this)
        // The load-more footer is an AdRequest view. preLoadNumber 2 starts loading the next page
        // when the list is two items from its end.
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getEventName())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getEventName(): String {
        return KeyedTextHelper.getText("")
    }

    fun setPage(page: Int) {
        currentPage = page
    }

    override fun onLandingBeansLoaded(beans: ArrayList<LandingBean>) {
        finishRefresh3()
        // Example: page 1 with 20 beans calls setList, moves currentPage to 2 and calls
        // loadMoreComplete. Page 3 with 0 beans adds nothing, calls loadMoreEnd and leaves
        // currentPage at 3.
        if (currentPage == 1) {
            adapter.setList(beans)
        } else {
            adapter.addData(beans)
        }
        if (beans.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            currentPage += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network overlay. The !! requires clNoNetRoot to be in
        // the layout.
        findCachedView(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    override fun setListeners() {
        super.setListeners()
        findCachedView(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting to page 1 makes the next result replace the list instead of being
            // appended.
            currentPage = 1
            loadData()
        }
    }

    override fun loadData() {
        presenter.requestLandingByKeyword(category?.code!!, currentPage)
    }

    fun getPage(): Int {
        return currentPage
    }

    override fun initView() {
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun handleError(errorMsgId: Int) {
        finishRefresh3()
        // A failure on page 1 shows the overlay, and tapping it reloads. A failure on a later page
        // only completes the load-more state; currentPage is unchanged, so the retry asks for the
        // same page.
        if (currentPage == 1) {
            findCachedView(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindRecyclerEvents() {
        super.bindRecyclerEvents()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<LandingBean>
            previewData.apply {
                this.position = position
                setListData(list)
            }
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            // When the fragment has no activity, the preview is not opened.
            activity?.let {
                LandingPreviewActivity.startHelper(it, previewData, category)
            }
        }
        NewUserGiftHelper.attach(findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)
        // Tracks scroll stops, and reaching the bottom once no more pages are left.
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only when scrolling stops and the list has items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isNotEmpty()) {
                        EventTracker.track(
                            KeyedTextHelper.getText(""),
                            EventTracker.buildParams(
                                KeyedTextHelper.getText(""),
                                KeyedTextHelper.getText(""),
                                action = KeyedTextHelper.getText("")
                            )
                        )
                        // If the RecyclerView has no layout manager, this throws
                        // NullPointerException.
                        val layoutManager = (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager
                            ?: throw NullPointerException(
                                KeyedTextHelper.getText("")
                            )
                        val gridLayoutManager = layoutManager as GridLayoutManager
                        val last = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // Example: with 10 items, a last fully visible position of 9 counts as the
                        // bottom. The extra event is sent only when load-more has ended, which
                        // happens after a page comes back empty.
                        if (last == gridLayoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    KeyedTextHelper.getText(""),
                                    EventTracker.buildParams(
                                        KeyedTextHelper.getText(""),
                                        KeyedTextHelper.getText(""),
                                        KeyedTextHelper.getText(""),
                                        KeyedTextHelper.getText("")
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Same id-to-view cache as the tab fragment, so it must be emptied when the view is destroyed.
     */
    val cachedViews = mutableMapOf<Int, View>()
    
    // Looks a view up by id once and keeps it until the view cache is cleared.
    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) {
            // Returns null without storing anything when there is no view or the id is missing.
            view?.findViewById(id) ?: return null
        }
    }
    
    override fun clearViewCache() {
        cachedViews.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after super.onDestroyView so views of the old hierarchy are never returned.
        clearViewCache()
    }
}
