/*
 * Shows wallpapers in a two-column grid that loads page by page, with pull-to-refresh, infinite
 * scroll and tap-through to a detail screen. loadData asks HomePresenter for the current page, and
 * the answer returns through onWallPapersLoaded or handleError. Those two methods replace or
 * extend the adapter's data and decide whether more pages exist. The mutable page counter is
 * shared by the refresh, load-more and callback paths. initData creates adapter and presenter, so
 * it has to run before initView and initListener touch them. An EventBus subscription keeps like
 * and collect counts in the visible items up to date while the activity is alive.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdRequest
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs
import unnamed.WallPaperLoadCallback
import unnamed.WallPaperStatusEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallPaperList44KActivity : BaseActivity(), WallPaperLoadCallback {

    /**
     * Assigned in initData; reading it earlier throws because it is lateinit.
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * One-based index of the next page to request; refreshData resets it to 1, and it only
     * advances after a full page arrives.
     */
    var page: Int = 1
    /**
     * Serves as the request size, the adapter's preLoadNumber and the threshold for a full page.
     */
    var pageSize: Int = 10
    /**
     * Filled from an intent extra in initData and compared in onWallPapersLoaded to decide whether
     * load-more may continue.
     */
    var category: String = ""
    lateinit var presenter: HomePresenter
    /**
     * Lets only the very first load show the blocking progress bar; later refreshes rely on the
     * refresh header instead.
     */
    var firstLoad: Boolean = true
    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()

    /**
     * Ends the pull-to-refresh animation; exceptions are caught so callers can invoke it in any
     * state.
     */
    private fun stopRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {

        }
    }

    private fun getEmptyText() =KeyedTextHelper.resolveText(
 ""
 )

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = KeyedTextHelper.resolveText(
 ""
 )
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(
                this
            )
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            refreshData()
        }
        // Posts a tracking event, opens the detail screen with the whole loaded list plus the
        // tapped position, then sends a detail request keyed by that item's id.
        adapter.setOnItemClickListener { _, _, position ->
            EventTracker.postEvent(
                KeyedTextHelper.resolveText(
 ""
 ),
                EventTracker.buildEventParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.callByDetail(
                this,
                PreviewArgs(list, position),
                pageTag = PageTag.UNKNOWN,
            )
            WallPaperModuleHelper.sendDetailRequest(4, list[position].id)
        }

        // Load-more reuses loadData, which requests whatever page the counter holds after the last
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                // Every time scrolling settles, a tracking event is posted.
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            EventTracker.postEvent(
                                KeyedTextHelper.resolveText(
 ""
 ),
                                EventTracker.buildEventParams(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    state = KeyedTextHelper.resolveText("")
                                )
                            )
                            // Posts an extra event only at the real end. For example, with 20
                            // items the last fully visible position must be 19 and loadMoreEnd
                            // must already have been called.
                            val lm =
                                findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                            // Scrolled to the last item while there is nothing more to load
                            if (lm.findLastCompletelyVisibleItemPosition()
                                == lm.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                            ) {
                                EventTracker.postEvent(
                                    KeyedTextHelper.resolveText(
 ""
 ),
                                    EventTracker.buildEventParams(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                    )
                                )
                            }
                        }
                    }
                }
            }
        )
    }

    override fun loadData() {
        super.loadData()
        // refreshData also sets page to 1, but by then firstLoad is false, so a refresh shows no
        // progress bar.
        if (page == 1 && firstLoad) {
            AppStateManager.showProgressBar(context = this)
            firstLoad = false
        }

        presenter.requestMagicWallPapers(
            page,
            pageSize,
            0
        )
    }

    /**
     * A first-page result clears the progress bar and refresh state and replaces the adapter data;
     * any later page is appended.
     */
    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppStateManager.removeProgressBar(this)
            stopRefresh()
            adapter.setNewData(list)
            // The empty view is attached only when the first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // More pages are expected only when the page was full and the category differs from the
        // resolved value. With pageSize 10, a 10-item page moves page to 2, while a 7-item page
        // ends load-more.
        if (list.size >= pageSize && category != KeyedTextHelper.resolveText(
 ""
 )) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Clears progress and marks the load-more round finished without changing page, so the next
     * attempt requests the same page again.
     */
    override fun handleError(code: Int) {
        AppStateManager.removeProgressBar(this)
        try {
            stopRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignore: Exception) {
        }
        // Only a failed first page swaps in the empty view; items already shown stay after a
        // failed later page.
        if (page == 1) {
            val emptyView = LayoutInflater
                .from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Leaves firstLoad untouched, which is why refreshes skip the progress bar.
     */
    private fun refreshData() {
        page = 1
        this.loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun useToolbar(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        EventTracker.postEvent(
            KeyedTextHelper.resolveText(
 ""
 ),
            EventTracker.buildEventParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                state = KeyedTextHelper.resolveText("")
            )
        )

        category = intent.getStringExtra(KeyedTextHelper.resolveText(
 ""
 )) ?: ""
        // The adapter starts from wallPaperList as its backing list.
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        // The load-more footer is an AdRequest view built with the placeholder text.
        adapter.loadMoreModule.loadMoreView = AdRequest(this, getPlaceholder())
        // BaseRecyclerViewAdapterHelper fires load-more once the user is within this many items of
        // the end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Connects the presenter's results to this activity's WallPaperLoadCallback methods.
        presenter.setMagicWallPaperView(this)
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread and changes only the first item whose id matches, then stops. A
     * collect event turns collectNum 5 into 6 and sets collectStatus. Event types outside the four
     * checks change nothing but are still logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if (bean.id != event.wallpaperId) continue
            if (event.isCollect()) {
                bean.collectNum++; bean.collectStatus = true
            } else if (event.isLike()) {
                bean.likeNum++; bean.likeStatus = true
            } else if (event.isCancelCollect()) {
                bean.collectNum--; bean.collectStatus = false
            } else if (event.isCancelLike()) {
                bean.likeNum--; bean.likeStatus = false
            }
            Tag.logi(
                KeyedTextHelper.resolveText(
 ""
 ) + bean)
            break
        }
    }

    /**
     * Unregistering after super.onDestroy stops further status events reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Supplies the text passed into the AdRequest load-more footer.
     */
    private fun getPlaceholder() =KeyedTextHelper.resolveText(
 ""
 )

}
