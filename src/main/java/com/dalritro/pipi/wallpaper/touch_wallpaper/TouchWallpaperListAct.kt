/*
 * Shows touch wallpapers in a two-column grid with paging, pull-to-refresh, load-more and a
 * no-network panel. postData asks the presenter for a page of 20 beans, keeps only the
 * TouchWallpaperBean entries and passes them to showItems; the failure callback goes to
 * showEmptyState instead. The page field is state shared by these methods: refresh resets it to 1,
 * showItems advances it after each non-empty page, and both display methods read it to choose
 * between replacing and appending, or between showing the no-network panel and settling the
 * load-more footer. Scroll stops, item taps and onStart send tracking events, and a tap opens the
 * detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.AdRequest
import unnamed.PageTagUtils
import unnamed.StringDecoder

class TouchWallpaperListAct : BaseActivity {

    companion object Launcher {
        /**
         * Stores the page tag in the intent before launching, defaulting to PageTag.UNKNOWN when
         * the caller gives none.
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private var presenter = HomePresenter()
    /**
     * Next page to request: starts at 1, is reset to 1 by pull-to-refresh, and grows only when a
     * page comes back non-empty.
     */
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()
    private var categoryBean: CategoryBean? = null

    constructor() : super()

    /**
     * categoryBean is set only through this constructor; the platform builds activities with the
     * no-argument one, so a screen opened through start keeps it null.
     */
    constructor(categoryBean: CategoryBean) : super() {
        this.categoryBean = categoryBean
    }

    override fun attachPresenter() {
        // The adapter's load-more footer is replaced by an AdRequest view keyed by getPageKey.
        adapter.loadMoreModule.loadMoreView = AdRequest(this, getPageKey())
        // Load-more fires once the list is scrolled to within two items of its end, so the next
        // page is fetched before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getPageKey() = StringDecoder.decode("")

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindListeners() {
        super.bindListeners()
        imgBack.setOnClickListener {
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // The tracking event is sent only when scrolling settles, not on every drag or
                // fling state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.sendCustomEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            extendInfo = getPageTag().info
                        )
                    )
                }
            }
        })
        // Tapping the no-network panel retries the current page without resetting it.
        clNoNetRoot.setOnClickListener {
            postData()
        }
        refreshView.setOnRefreshListener {
            // Going back to page 1 makes showItems replace the list rather than append to it.
            page = 1
            postData()
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.data[position] as TouchWallpaperBean
            EventTracker.sendCustomEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectId = item.id,
                    extendInfo = getPageTag().info,
                    objectState = StringDecoder.decode(if (item.execVipFeatures == 1) "" else "")
                )
            )
            TouchWallpaperDetailAct.startDetail(this, item, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun postData() {
        // Requests the current page with 20 items per page; the first lambda handles failure, the
        // trailing one receives the mixed result list.
        presenter.requestBaseBeans(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                showEmptyState()
            },
        ) {
            // Keeps only the touch wallpapers from the mixed result list
            val items = arrayListOf<TouchWallpaperBean>()
            it.forEach { bean ->
                if (bean is TouchWallpaperBean) {
                    items.add(bean)
                }
            }
            showItems(items)
        }
    }

    /**
     * For example, page 1 returning 20 items replaces the list, moves page to 2 and completes
     * load-more; a later page returning 0 items appends nothing, ends load-more for good and
     * leaves page unchanged.
     */
    fun showItems(list: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * A failure on page 1 shows the no-network panel; on later pages it only completes load-more
     * and leaves page as it is, so the next load-more asks for the same page again.
     */
    fun showEmptyState() {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }


    override fun onStart() {
        super.onStart()
        EventTracker.sendCustomEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                extendInfo = getPageTag().info
            )
        )
    }

    private fun finishRefreshing() {
        // The ?. call skips stopping the refresh header when refreshView is null.
        refreshView?.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }
}
