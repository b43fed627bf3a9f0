/*
 * Reports each list item once, the first time it is completely visible after scrolling settles.
 * attach stores the holder and callback and registers scrollListener on the holder's RecyclerView.
 * On every idle state, reportVisibleEvents maps the completely visible positions to ids through
 * the holder and invokes the callback for each id not yet in sentIds. detach only removes the
 * listener, and ids stay remembered until clearSentIds.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.RecyclerHolder

/**
 * 数据上报辅助类
 */
class ListDataEventHelper {

    var holder: RecyclerHolder? = null

    /**
     * Remembered ids are what keep each id to a single callback until clearSentIds empties the
     * list.
     */
    var sentIds: ArrayList<String> = arrayListOf()

    // 数据返回回调
    var callback: (EventBean) -> Unit = {}

    fun attach(holder: RecyclerHolder, callback: (EventBean) -> Unit) {
        this.holder = holder
        this.callback = callback
        // Nothing is reported here; the first report comes when scrolling next settles or when
        // reportVisibleEvents is called directly.
        holder.getHostRecyclerView().addOnScrollListener(scrollListener)
    }

    fun detach() {
        holder?.getHostRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    var scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleEvents()
                }
            }
        }


    fun reportVisibleEvents() {
        try {
            val layoutManager = holder?.getHostRecyclerView()?.layoutManager ?: return
            // Other layout managers fall through, and nothing is reported for them.
            if (layoutManager is LinearLayoutManager) {
                //获取可视的第一个view
                val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                //获取可视的最后一个view
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()


                // The range is inclusive, so first 3 and last 5 checks positions 3, 4 and 5.
                for (i in firstPosition..lastPosition) {
                    val id = holder?.getVideoIdAt(i) ?: ""
                    // A null id becomes "" and is skipped, the same as an id already sent.
                    if (!sentIds.contains(id) && !TextUtils.isEmpty(id)) {
                        sentIds.add(id)
                        callback.invoke(EventBean(id))
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is only printed, so a failure ends this pass and the remaining
            // positions wait for the next idle.
            e.printStackTrace()
        }
    }

    fun clearSentIds() {
        sentIds.clear()
    }

    @Keep
    data class EventBean(var beanId: String)
}
