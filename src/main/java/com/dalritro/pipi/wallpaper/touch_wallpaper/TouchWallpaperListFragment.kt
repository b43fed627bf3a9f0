/*
 * Shows a paged two-column grid of touch wallpapers, with pull-to-refresh, load-more paging and a
 * no-network view. loadData asks the presenter for page `page` in batches of 20, keeps only
 * TouchWallpaperBean items, and passes them to onDataLoaded on success or calls onLoadFailed on
 * failure. A refresh resets page to 1, while load-more and a tap on the no-network view request
 * the current page again. Page advances only after a non-empty result. Scrolling and item clicks
 * report events through EventTracker, and a click opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()

    /**
     * Next page to request. While it is 1, results replace the list and a failure shows the
     * no-network view.
     */
    private var page = 1

    private val adapter = TouchWallpaperListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun setupAds() {
        // The load-more footer is an AdRequest view, so an ad sits where the load-more indicator
        // would normally appear.
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getPageName())
        // Load-more starts when two items remain before the end of the list, before the user
        // actually reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        // The first lambda is the failure callback and the second is the success callback, which
        // receives the returned beans.
        presenter.requestBaseBeans(page, 20, KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), {
            this.onLoadFailed()
        }, {
            // The presenter returns general base beans, and any item that is not a
            // TouchWallpaperBean is dropped here.
            val list = ArrayList<TouchWallpaperBean>()
            for (bean in it) {
                if (bean is TouchWallpaperBean) list.add(bean)
            }
            this.onDataLoaded(list)
        })
    }

    override fun onRetry() {}

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        stopRefreshing()
        // Page 1 covers both the first load and a pull-to-refresh, so the list is replaced; later
        // pages are appended.
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends paging and leaves page unchanged. For example, page 2 with 20 items
        // is appended and page becomes 3; then an empty page 3 calls loadMoreEnd and page stays 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, including one that was shown by an
        // earlier page-1 failure.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun bindListeners() {
        super.bindListeners()
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object: RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), null, KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                    // The scroll callback can arrive after the fragment's view is gone, so it
                    // returns early instead of reaching requireView, which would throw.
                    if (view?.findViewById<RecyclerView>(R.id.rcvList) == null) return
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                    val lp = layoutManager as GridLayoutManager
                    // This is true only when the final adapter position is fully on screen, not
                    // just partly visible.
                    val isLastItem = lp.findLastCompletelyVisibleItemPosition() == lp.itemCount - 1
                    // Reaching the last item after everything has been loaded is reported separately
                    if (isLastItem && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                    }
                }
            }
        })
        // Tapping the no-network view retries the request for the current page.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            this.onNoNetClick(it)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            this.onRefresh(it)
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            this.onItemClick(adapter, view, position)
        }
        // Load-more calls loadData with the current page value, which onDataLoaded has already
        // moved past the last loaded page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            this.reloadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onLoadFailed() {
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
        stopRefreshing()
        // A first-page failure shows the no-network view. A later-page failure only finishes the
        // load-more footer and leaves the loaded items in place.
        if (page == 1) {
            view?.findViewById<ViewGroup>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun stopRefreshing() {
        // The null-safe lookup skips this step when the view no longer exists.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter only ever receives TouchWallpaperBean lists from onDataLoaded, so the cast
        // matches its contents.
        val bean = adapter.data[position] as TouchWallpaperBean
        // Any exception from building or sending the event, including from bean.id.toInt(), is
        // printed and ignored, so the detail screen still opens.
        try {
            EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildEvent(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), null, bean.id.toInt()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        TouchWallpaperDetailAct.startDetail(requireContext(), bean, false, PageTag.TOUCH_WALLPAPER_TAB)
    }

    private fun reloadData() {
        loadData()
    }

    private fun onNoNetClick(view: View) {
        loadData()
    }

    private fun getPageName(): String {
        return KeyedTextHelper.decode("")
    }

    private fun onRefresh(kw: RefreshLayout) {
        // Starting from page 1 makes onDataLoaded replace the list instead of appending to it.
        page = 1
        loadData()
    }
}
