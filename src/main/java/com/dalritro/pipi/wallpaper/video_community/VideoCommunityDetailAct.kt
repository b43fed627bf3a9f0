/*
 * Shows a vertically paged list of community videos, starting at a chosen item, and plays the item
 * that settles on screen. A caller passes the list and start position through launch(), which
 * parks them in the companion's static slot. initIntent() copies them into currentPosition and
 * videoList, and initViews() hands that list to the adapter. Each time scrolling comes to rest,
 * reportViewingStats() reports events for the current and selected items, records the newly
 * visible position and plays it. Playback follows the lifecycle: started in onStart(), paused in
 * onStop(), released in onDestroy().
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class VideoCommunityDetailAct : BaseActivity() {
    /**
     * The companion's state is shared by every instance in the process, so a second launch()
     * replaces the pending bean of the first.
     */
    companion object VideoCommunityDetailNavigator {
        // Handed from launch() to the new activity, which reads it in initData()
        private var pendingData: DataBean? = null

        fun getPendingData(): DataBean? {
            return pendingData
        }

        /**
         * The bean is stored before the activity starts because the new instance reads it from
         * pendingData rather than from Intent extras.
         */
        fun launch(context: Context, bean: DataBean) {
            setPendingData(bean)
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }

        fun setPendingData(bean: DataBean?) {
            pendingData = bean
        }

        /**
         * Runs from the scroll listener each time the list comes to rest.
         */
        private fun onScrollIdle(act: VideoCommunityDetailAct) {
            act.reportViewingStats()
        }

        /**
         * Runs 300 ms after initViews(): removes the thumbnail overlay and starts the item the
         * adapter treats as current.
         */
        private fun hidePreviewAndRefresh(act: VideoCommunityDetailAct) {
            act.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
            act.adapter.playCurrent()
        }

        /**
         * An event is reported only when the adapter has a current bean, but the activity finishes
         * in every case.
         */
        private fun onCloseClicked(act: VideoCommunityDetailAct, view: View) {
            act.adapter.getCurrentBean()?.let { bean ->
                val jc = EventTracker
                jc.report(
                    KeyedTextHelper.resolveText(""),
                    jc.buildEventParams(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        bean.videoId ?: "",
                        configIds = act.adapter.joinConfigIds(bean),
                        configTypes = act.adapter.joinSourceTypes(bean),
                    ),
                )
            }

            act.finish()
        }
    }
    /**
     * Index of the item in view; set from pendingData in initIntent() and updated after each
     * settled scroll.
     */
    var currentPosition = 0
    var videoList = ArrayList<VideoCommunityBean>()
    var adapter = VideoCommunityDetailListAdapter(this)
    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    override fun onDestroy() {
        super.onDestroy()

        adapter.releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        adapter.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlayback()
    }

    override fun initViews() {
        super.initViews()

        val vm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = vm
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // PagerSnapHelper makes each fling settle on one whole item, which lets
        // reportViewingStats() find a completely visible position.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        adapter.setList(videoList)
        // Indexing needs videoList to hold currentPosition; an empty list throws
        // IndexOutOfBoundsException here.
        val bean = videoList[currentPosition]
        // The thumbnail covers the list while the jump to currentPosition takes effect.
        Glide.with(this).load(bean.thumbUrl).into(findViewById<ImageView>(R.id.imgPreView))
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(currentPosition)
        // The delay gives the scroll and layout time to finish before the overlay is hidden and
        // playback begins.
        findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({ hidePreviewAndRefresh(this) }, 300)
    }

    private fun reportViewingStats() {
        val bean = adapter.getCurrentBean()
        bean?.let {
            it -> val jc = EventTracker
        jc.report(
            KeyedTextHelper.resolveText(""),
            jc.buildEventParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                actionName = KeyedTextHelper.resolveText(""),
                configTypes = it.let { it1 -> adapter.joinSourceTypes(it1) },
                configIds = it.let { it1 -> adapter.joinConfigIds(it1) },
                videoId = it.videoId ?: ""
            )
        )
        }

        // Watch time runs from the selected bean's startTime to now.
        adapter.selectedBean?.apply {
            val startTime = startTime
            val endTime = System.currentTimeMillis()
            Tag.infoTag(Tag.shared,
                KeyedTextHelper.resolveText("") +
                        videoId +
                        KeyedTextHelper.resolveText("") +
                        endTime.let { TimeUtils.millis2String(it) } +
                        KeyedTextHelper.resolveText("") +
                        startTime.let { TimeUtils.millis2String(it) }
            )
            // A zero startTime means none was recorded. Seconds are truncated: a start of 10000 ms
            // and an end of 12500 ms report 2.
            if (startTime != 0L && endTime > startTime) {
                val duration = (endTime - startTime) / 1000
                val jc = EventTracker
                jc.report(
                    KeyedTextHelper.resolveText(""),
                    jc.buildEventParams(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        videoId ?: "",
                        duration.toString(),
                        configTypes = adapter.joinSourceTypes(this),
                        configIds = adapter.joinConfigIds(this),
                    ),
                )
            }
        }

        val position = (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()

        // -1 means no item is fully on screen, so the old position and playback are left as they
        // are.
        if (position == -1) {
            return
        }
        currentPosition = position
        Tag.infoTag(
            Tag.shared,
            KeyedTextHelper.resolveText("") + position
        )
        adapter.playCurrent()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(this, it) }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state acts, so reports and playback switch once per settled
                // scroll, not on each dragging or settling change.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        onScrollIdle(this@VideoCommunityDetailAct)
                    }
                }
            }
        })
    }

    override fun afterViews() {
        super.afterViews()
    }

    /**
     * Carries the start index and the video list from launch() to initIntent().
     */
    @Keep data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>,
    )
    override fun initIntent() {
        super.initIntent()

        /**
         * With no pending data, the position falls back to 0 and the list to an empty one.
         */
        currentPosition = pendingData?.pos ?: 0
        videoList = pendingData?.list ?: ArrayList()
    }
}
