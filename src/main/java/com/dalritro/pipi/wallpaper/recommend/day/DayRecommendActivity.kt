/*
 * Shows a paged, pull-to-refresh list of daily recommendation groups and fills it from
 * HomePresenter. setupContent registers this activity as the presenter's view and connects the
 * adapter's load-more module to loadData. initViews sets up the layout manager, a progress bar and
 * the refresh header. Each request sends the current page: onDayRecommendLoaded replaces the list
 * on page 1 and appends on later pages, moving page forward only after a non-empty result.
 * handleError shows an empty view only for the first page, and the companion object builds the
 * launch intent and checks an intent's JSON payload for a flag.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AdRequest
import unnamed.AppStateManager
import unnamed.DayRecommendView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class DayRecommendActivity : BaseActivity(), DayRecommendView {

    /**
     * Outer timeline adapter; on page-1 loads its first item is given type 1 so it is drawn with
     * the current-day layout.
     */
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter: HomePresenter = HomePresenter()

    /**
     * One-based page to request next. Pull-to-refresh resets it to 1, and it grows only after a
     * non-empty page arrives, so a failed or empty load asks for the same page again.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_day_recommend

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.timeRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        AppStateManager.showProgressBar(context = this)
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).setRefreshHeader(ClassicsHeader(this))
        // A refresh restarts from page 1, so the next result replaces the whole list instead of
        // being appended.
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).setOnRefreshListener { 
            page = 1
            loadData()
        }
    }

    override fun initBackClick() {
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadData() {
        presenter.requestDayRecommendList(page)
    }

    override fun onDayRecommendLoaded(bean: DayRecommendListBean) {
        // Adapter and view updates are posted with runOnUiThread so they run on the main thread,
        // whichever thread delivers the callback.
        runOnUiThread {
            AppStateManager.removeProgressBar(this@DayRecommendActivity)
            // A null list stops here once the progress bar is removed, leaving the adapter, the
            // refresh state and page untouched.
            bean.list ?: return@runOnUiThread
            if (page == 1) {
                hideRefresh()

                // Setting type 1 on the first entry makes RecommendTimeAdapter bind it with the
                // current-day layout; an empty list is left as it is.
                bean.list?.apply {
                    if (size > 0) {
                        get(0).type = 1
                    }
                }

                timeAdapter.setList(bean.list)
            } else {
                timeAdapter.addData(bean.list!!)
            }

            // An empty page ends load-more. Otherwise page moves forward, so after page 1 returns
            // items the next scroll to the end requests page 2.
            if (bean.list!!.isEmpty()) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun handleError(code: Int) {

        // On the first page the error replaces the content with an inflated empty view showing
        // getEmptyText. On later pages only the load-more footer is reset, and since page was not
        // advanced, scrolling retries the same page.
        if (page == 1) {
            AppStateManager.removeProgressBar(this@DayRecommendActivity)
            hideRefresh()
            val emptyView: View =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                getEmptyText()
            timeAdapter.setEmptyView(emptyView)
        } else {
            hideRefresh()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun setupContent() {
        super.setupContent()
        // Records a page event whose name and parameters are all keys resolved through
        // KeyedTextHelper.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText("")
            )
        )
        // Registers this activity as the presenter's DayRecommendView so loaded pages and errors
        // come back to it.
        presenter.setDayRecommendView(this)
        timeAdapter.loadMoreModule.loadMoreView = AdRequest(this, getFooterText())
        // With preLoadNumber 1, the next load starts when the list is one item from its end, and
        // loadData requests the current page.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    private fun getFooterText(): String {
        return KeyedTextHelper.resolveText("")
    }

    /**
     * 隐藏掉加载页
     */
    private fun hideRefresh() {
        // Any exception thrown by finishRefresh is caught and ignored, so callers go on with their
        // own updates.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun getEmptyText(): String {
        return KeyedTextHelper.resolveText("")
    }


    companion object {

        /**
         * 从 intent 的 data 或 extras 中读取 JSON，检查嵌套对象中的布尔标记
         */
        fun isLaunchedFromPush(intent: Intent): Boolean {
            // The data string is read first; a string extra under a resolved key is used only when
            // the data string is empty.
            var pushExtra = intent.dataString
            if (TextUtils.isEmpty(pushExtra) && intent.extras != null) {
                pushExtra = if (intent.extras == null) null else intent.extras!!.getString(KeyedTextHelper.resolveText(""))
            }

            // Returns true only when the payload is a JSON object that holds the nested-object key
            // and that object's boolean flag is true. A missing or false flag gives false, and
            // text that is not JSON makes JSONObject throw.
            if (!TextUtils.isEmpty(pushExtra) && JSONObject(pushExtra).has(KeyedTextHelper.resolveText(""))) {
                val innerJson = JSONObject(pushExtra).getJSONObject(KeyedTextHelper.resolveText(""))
                if (innerJson != null) {
                    if (innerJson.optBoolean(KeyedTextHelper.resolveText(""), false)) {
                        return true
                    }
                }
            }
            return false
        }


        /**
         * Puts flag into the intent as a boolean extra under a resolved key, then starts the
         * activity from the given context.
         */
        fun launch(context: Context, flag: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(KeyedTextHelper.resolveText(""), flag)
            context.startActivity(intent)
        }

    }
}
