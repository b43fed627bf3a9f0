/*
 * Shows a two-column, paged grid of wallpapers for the text lock feature, with pull-to-refresh,
 * load-more and a retry view for when there is no network. loadData asks a new HomePresenter for
 * the page in pageIndex, and the answer comes back through onWallPapersLoaded or handleError.
 * Those callbacks fill or extend the adapter and move pageIndex on. A tapped item is filtered into
 * a PreviewArgs and opened in the detail screen, and clicks, scroll stops and onStart send
 * tracking events through reportEvent.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AccessibilityHelper
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.HotWallPaperView
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

class TextLockMainActivity : BaseActivity(), HotWallPaperView {
    private var wallPapers = ArrayList<WallPaperBean>()
    /**
     * The 1-based page that the next loadData call requests. Refresh sets it back to 1, and each
     * full page moves it on by one.
     */
    private var pageIndex = 1
    /**
     * This is lateinit, so initAdapter must assign it before initRecyclerView or initListeners
     * reads it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WallPaperListAdapter
    private val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.activity_text_lock_main

    override fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.textLockRecycler).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(
            ClassicsHeader(applicationContext)
        )
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            pageIndex = 1
            loadData()
        }

        findViewById<Group>(R.id.textLockSetting).setGroupClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            TextLockParameterActivity.start(this@TextLockMainActivity)
        }

        findViewById<Group>(R.id.tutorial).setGroupClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            AccessibilityHelper.showTutorial(this@TextLockMainActivity)
        }

        // The no-network view only appears after the first page fails, so tapping it retries the
        // request for the current pageIndex.
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->

            val list = this@TextLockMainActivity.adapter.data
            reportEvent(
                KeyedTextHelper.resolveText(""),
                content = (list[position] as WallPaperBean?)?.id.toString()
            )

            // The adapter data is copied into a new list before filtering, but the items inside
            // are the same objects, so the isClick flag set during filtering is seen on the
            // adapter's items.
            val source = buildDetailSource(ArrayList(list), position)
            DetailPresenter.gotoDetail(
                this@TextLockMainActivity,
                source,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                fromType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.sendDetailRequest(4, list[position].id)
        }

        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The event is sent only when scrolling comes to rest, so each scroll gesture
                // gives one event rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportEvent("", KeyedTextHelper.resolveText(""))
                }
            }
        })
    }

    /**
     * Keeps only wallpaper items (types 0, 1 and 2) and returns them together with
     * the clicked item's position in that filtered list.
     */
    private fun buildDetailSource(list: ArrayList<WallPaperBean>, currentPosition: Int): PreviewArgs {
        // The clicked item is marked so that it can be found again after filtering changes the
        // positions. For example, with types [0, 3, 1, 2] and a click at position 2, sourceList
        // holds the items at 0, 2 and 3, and realPosition becomes 1.
        val currentWallPaper = list[currentPosition]
        currentWallPaper.isClick = true
        val sourceList = arrayListOf<WallPaperBean>()
        for (item in list) {
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                sourceList.add(item)
            }
        }

        // If the clicked item is not of type 0, 1 or 2, no entry is marked and the preview starts
        // at 0.
        var realPosition = 0
        for (i in 0 until sourceList.size) {
            if (sourceList[i].isClick) {
                realPosition = i
                break
            }
        }
        // The flag is cleared so that a later click cannot find this item by mistake.
        currentWallPaper.isClick = false

        return PreviewArgs(sourceList, realPosition)

    }

    override fun loadData() {
        // Each call builds a new presenter and registers this activity as its view, so the results
        // arrive in onWallPapersLoaded or handleError.
        HomePresenter(this).apply { setHotWallPaperView(this@TextLockMainActivity) }.requestWallPaperList(pageIndex)
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // The first page resets listDataHelper and replaces the whole list. Later pages reuse the
        // helper's recorded state and append their items.
        if (pageIndex == 1) {
            listDataHelper.reset()
            val result = listDataHelper.buildListData(list) { item, type ->
                this@TextLockMainActivity.listDataHelper.recordItem(item, type)
            }
            adapter.setList(result)

        } else {
            val result = listDataHelper.buildListData(list) { item, type ->
                this@TextLockMainActivity.listDataHelper.recordItem(item, type)
            }
            adapter.addData(result)
        }
        // A page with fewer than 20 items is treated as the last one. For example, if page 1
        // returns 20 items, pageIndex becomes 2, and if page 2 then returns 7, load-more ends and
        // pageIndex stays at 2.
        if (list.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun handleError(code: Int) {
        finishRefreshing()

        // A failure on the first page shows the retry view. On a later page, load-more is only
        // marked complete, so scrolling down can trigger it again.
        if (pageIndex == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initAdapter() {
        adapter = WallPaperListAdapter(
            this,
            wallPapers,
            itemType = 0
        )

        adapter.firstAdTag = AdTag.AD_33030
        adapter.secondAdTag = AdTag.AD_33031
        adapter.setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)

        adapter.loadMoreModule.loadMoreView = AdRequest(applicationContext, getDefaultTag())
        // This sets the load-more module's preload threshold, so the next page can be requested
        // before the user reaches the very last row.
        adapter.loadMoreModule.preLoadNumber = 10
    }

    private fun getDefaultTag(): String = KeyedTextHelper.resolveText("")

    private fun finishRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).run {
            // Any exception thrown by finishRefresh is ignored, so the load and error callbacks
            // still update the list and the views.
            try {
                finishRefresh()
            } catch (_: Exception) {
            }
        }
    }

    private fun reportEvent(
        element: String?,
        tab: String? = KeyedTextHelper.resolveText(""),
        content: String? = ""
    ) {
        // Null arguments are turned into the text "null" by toString(), not into empty values.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                element.toString(),
                tab.toString(),
                content = content.toString()
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible again, including when the user comes
        // back from the detail or settings screens.
        reportEvent("", KeyedTextHelper.resolveText(""))
    }
}
