/*
 * Shows a two-column grid of community videos with pull-to-refresh and load-more. postData asks
 * VideoCommunityPresenter for page `page` of `pageSize` items. Page 1 replaces the adapter list
 * and ends the refresh, while later pages are appended. A full page advances `page` and reopens
 * load-more, and a short page ends paging. reload resets `page` and clears listEventHelper's sent
 * ids before fetching again, and back, scroll, start and item taps send tracking events.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class VideoCommunityListAct : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }

    /**
     * The 1-based page the next postData call requests; it only advances after a full page
     * arrives.
     */
    var page = 1
    var pageSize = 10

    /**
     * Attached to the adapter in initEvent; its sent ids are cleared by reload.
     */
    var listEventHelper = ListDataEventHelper()

    var adapter = VideoCommunityListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_video_community_list

    override fun initView() {
        super.initView()
        val refreshLayout: SmartRefreshLayout = findViewById(R.id.srlVideoCommunity)
        refreshLayout.setRefreshHeader(ClassicsHeader(this))

        val rcvList: RecyclerView = findViewById(R.id.rcvList)
        val layoutManager = GridLayoutManager(this, 2)
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter
        // Load-more fetches whatever `page` currently holds, which the last full page has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { postData() }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""), EventTracker.buildEvent(
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode("")
                )
            )
            finish()
        }

        val refreshLayout: SmartRefreshLayout = findViewById(R.id.srlVideoCommunity)
        // Goes through reload so the fetch restarts from page 1 instead of appending.
        refreshLayout.setOnRefreshListener { reload() }

        val rcvList: RecyclerView = findViewById(R.id.rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks once each time scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        KeyedTextHelper.decode(""), EventTracker.buildEvent(
                            KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                            action = KeyedTextHelper.decode("")
                        )
                    )
                }
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            val dataList = ArrayList(adapter.data)
            if (position < dataList.size) {
                val item = dataList[position]
                EventTracker.track(
                    KeyedTextHelper.decode(""), EventTracker.buildEvent(
                        KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        contentId = item.videoId ?: ""
                    )
                )
            }
            VideoCommunityDetailAct.launch(this, VideoCommunityDetailAct.DataBean(position, dataList))
        }

        // For each item the helper reports, onVideoClick tracks that item's beanId as the content
        // id.
        listEventHelper.attach(adapter) { item ->
            onVideoClick(item.beanId)
        }
    }

    override fun postData() {
        super.postData()
        VideoCommunityPresenter.loadVideoList(page, pageSize) { rawList ->
            if (rawList == null) {
                // A null list counts as a failure, and nothing else in the callback runs.
                onLoadFailed()
                return@loadVideoList
            }
            val list = rawList
            // Page 1 comes from the first load or from reload, so the list is replaced and the
            // refresh header is finished.
            if (page == 1) {
                val refreshLayout: SmartRefreshLayout? = findViewById(R.id.srlVideoCommunity)
                refreshLayout?.finishRefresh()
                adapter.setList(list)

                val rcvList: RecyclerView? = findViewById(R.id.rcvList)
                // Visible items are reported 100 ms later, after the new list has been posted to
                // the view.
                rcvList?.postDelayed({
                    listEventHelper.reportVisibleEvents()
                }, 100)
            } else {
                adapter.addData(list)
            }

            // With pageSize 10, a response of 10 items moves page from 1 to 2 and keeps load-more
            // open. A response of 7 leaves page unchanged and ends load-more.
            if (list.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            KeyedTextHelper.decode(""), EventTracker.buildEvent(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                action = KeyedTextHelper.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Called from the listEventHelper callback with an item's beanId, which becomes the tracked
     * contentId.
     */
    fun onVideoClick(videoId: String) {
        EventTracker.track(
            KeyedTextHelper.decode(""), EventTracker.buildEvent(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                contentId = videoId
            )
        )
    }

    // Nothing is done when the list could not be loaded.
    private fun onLoadFailed() {}

    /**
     * page must be reset before postData, because postData reads it to choose between replacing
     * and appending.
     */
    private fun reload() {
        listEventHelper.clearSentIds()
        page = 1
        postData()
    }
}
