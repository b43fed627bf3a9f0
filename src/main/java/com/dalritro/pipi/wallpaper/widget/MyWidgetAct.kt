/*
 * Shows the user's desktop widgets in a vertical paged list with pull-to-refresh and load-more.
 * The intent supplies widgetId, mode and tab, and every request sends mode, tab, pageIndex and
 * pageSize as strings through the presenter. Results come back through showWidgetList, the
 * MyWidgetView callback: page 1 replaces the list and later pages append. pageIndex only advances
 * when a full page arrives. A new intent clears the list, parses the extras again and reloads from
 * page 1, while a scroll listener reports each item as it becomes visible.
 */
package com.dalritro.pipi.wallpaper.widget

import android.view.LayoutInflater
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import java.util.ArrayList
import unnamed.ActivityRegistry
import unnamed.Callback3
import unnamed.EncodedStrings
import unnamed.EventTracker
import unnamed.MyWidgetPresenter
import unnamed.MyWidgetView
import unnamed.HintLoadMoreView

/**
 * 我的桌面挂件
 */
class MyWidgetAct : BaseActivity(), MyWidgetView {
    /**
     * Stays -1 when the intent is null or lacks the extra, and is handed to the adapter as its
     * selected position.
     */
    var widgetId = -1
    val adapter: WidgetListAdapter by lazy { WidgetListAdapter() }

    /**
     * Next page to request; refresh resets it to 1 and showWidgetList increments it only after a
     * full page.
     */
    var pageIndex = 1
    /**
     * Also the full-page threshold: a response with fewer items than this ends load-more.
     */
    var pageSize = 20
    /**
     * mode and tab default to 2 and are sent as strings with every request.
     */
    var mode = 2
    var tab = 2

    /**
     * Receives the list requests; initData attaches this activity to it after the intent is
     * parsed.
     */
    private var tracker: MyWidgetPresenter = MyWidgetPresenter()

    /**
     * The reported item is the row position itself, and the bean is looked up from the adapter at
     * report time.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {
        override fun resolveItemAt(position: Int): kotlin.Pair<Boolean, Int?> {
            return when {
                // Positions outside the current data, such as -1 or rows gone after the list was
                // cleared, resolve to no item, so nothing is reported for them.
                position < 0 || position >= adapter.data.size -> false to null
                else -> true to position
            }
        }

        override fun onItemExposed(position: Int, item: Int) {
            reportExposure(position, item)
        }

        override fun getItemCount(): Int {
            return adapter.data.size
        }

        // Bounds are checked again because the data can shrink between resolving and reporting;
        // colNum 2 and rowNum 3 give size "2*3", and a null code is sent as an empty string.
        fun reportExposure(position: Int, item: Int) {
            if (position >= 0 && position < adapter.data.size) {
                val bean = adapter.data[position]
                EventTracker.track(
                    EncodedStrings.decode(""),
                    EventTracker.buildParams(
                        EncodedStrings.decode(""),
                        EncodedStrings.decode(""),
                        EncodedStrings.decode(""),
                        EncodedStrings.decode(""),
                        size = "${bean.colNum}*${bean.rowNum}",
                        wallpaperId = bean.code ?: ""
                    )
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_my_widget

    override fun isSwipeBackEnabled() = false

    private fun widgetPageName(): String {
        return EncodedStrings.decode("")
    }

    private fun refresh() {
        // Going back to page 1 makes showWidgetList take its replace branch instead of appending.
        pageIndex = 1
        loadData()
    }

    override fun onLoadFailed(code: Int) {
        return
    }

    /**
     * 解析参数
     */
    private fun parseIntent(intent: android.content.Intent?) {
        widgetId = intent?.getIntExtra(EncodedStrings.decode(""), -1) ?: -1
        //解析参数 mode & tab
        mode = intent?.getIntExtra(EncodedStrings.decode(""), 2) ?: 2
        tab = intent?.getIntExtra(EncodedStrings.decode(""), 2) ?: 2
        Tag.infoTag(message = EncodedStrings.decode("") + mode + EncodedStrings.decode("") + tab + EncodedStrings.decode("") + widgetId)
        // Set after widgetId is parsed, so the adapter sees the value from the latest intent.
        adapter.selectedPosition = widgetId
        EventTracker.track(
            EncodedStrings.decode(""),
            EventTracker.buildParams(
                EncodedStrings.decode(""),
                EncodedStrings.decode(""),
                EncodedStrings.decode(""),
                EncodedStrings.decode("")
            )
        )

        // Asks the exposure listener to recheck the list after new parameters arrive.
        exposureListener.scheduleRefresh(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.track(
            EncodedStrings.decode(""),
            EventTracker.buildParams(
                EncodedStrings.decode(""),
                EncodedStrings.decode(""),
                EncodedStrings.decode(""),
                EncodedStrings.decode("")
            )
        )
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        // Old rows are dropped before the new extras are parsed, so rows from the previous intent
        // are neither shown nor reported while page 1 reloads.
        adapter.setList(arrayListOf())
        parseIntent(intent)
        refresh()
    }

    override fun initViews() {
        super.initViews()
        adapter.loadMoreModule.loadMoreView = HintLoadMoreView(this, widgetPageName())
        findViewById<android.view.View>(R.id.titleLine).visibility = android.view.View.GONE
        findViewById<android.widget.TextView>(R.id.tvTitle).text = EncodedStrings.decode("")
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(
            com.scwang.smartrefresh.layout.header.ClassicsHeader(this)
        )
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@MyWidgetAct, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
            adapter = this@MyWidgetAct.adapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // Clearing the exposed set lets items be reported again after the refresh.
            exposureListener.clearExposedItems()
            refresh()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.callback = (object : Callback3<Int> {
            fun Int.answer() {
                // Only code 300 acts, showing a toast and closing the screen; every other value is
                // ignored.
                if (this == 300) {
                    ToastUtils.showShort(EncodedStrings.decode(""))
                    finish()
                }
            }

            override fun call(t: Int) {
                t.answer()
            }
        })
        findViewById<android.widget.LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)
    }

    override fun loadData() {
        super.loadData()
        tracker.requestWidgetList(
            mode.toString(),
            tab.toString(),
            pageIndex.toString(),
            pageSize.toString()
        )
    }

    override fun initData() {
        super.initData()
        ActivityRegistry.add(this)
        // parseIntent runs before attachView, so mode, tab and widgetId are set before the
        // presenter is attached.
        parseIntent(intent = intent)
        tracker.attachView(this)
    }

    override fun showWidgetList(widgets: ArrayList<WidgetBean>) {
        // The branch uses the page just loaded, because pageIndex is only incremented further
        // down.
        when (pageIndex) {
            1 -> {
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
                adapter.setList(widgets)
                // The empty view is only installed when the first page is empty; an empty later
                // page just ends load-more.
                if (widgets.isNullOrEmpty()) {
                    try {
                        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                            .text = EncodedStrings.decode("")
                        adapter.setEmptyView(emptyView)
                    } catch (e: Exception) {
                    }

                }
                exposureListener.scheduleRefresh(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvList))
            }

            else -> adapter.addData(widgets)
        }
        when {
            // With pageSize 20, a page of 20 items completes load-more and moves pageIndex from 1
            // to 2, while a page of 7 calls loadMoreEnd and leaves pageIndex unchanged.
            widgets.size >= pageSize -> {
                adapter.loadMoreModule.loadMoreComplete()
                pageIndex++
            }
            else -> adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
