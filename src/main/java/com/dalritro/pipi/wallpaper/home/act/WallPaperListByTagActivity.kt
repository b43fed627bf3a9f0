/*
 * Shows the wallpapers of one tag in a two-column grid, loaded page by page. The tag id and a
 * first title come from the intent. HomePresenter.requestTopicDetail fetches each page and answers
 * through the TopicView callbacks onTopicLoaded or handleError, which both switch to the main
 * thread before touching views. Tapping a wallpaper opens the detail pager on every wallpaper
 * loaded so far, at the tapped position.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs
import unnamed.TopicView

/**
 * 专题详情：某个标签（专题）下的壁纸，分页加载
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView {

    private val presenter = HomePresenter()
    private lateinit var adapter: WallPaperListAdapter
    private var tagId = 0
    /**
     * Next page to request, starting at 1; it only advances after a full page arrives, so a retry
     * after loadMoreFail asks for the same page again.
     */
    private var page = 1
    /**
     * A response with at least this many items counts as full and leaves more to load.
     */
    private val pageSize = 26

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_by_tag

    override fun initView() {
        tagId = intent.getIntExtra(KeyedTextHelper.resolveText(""), 0)
        findViewById<TextView>(R.id.tvTagListTitle).text = intent.getStringExtra(KeyedTextHelper.resolveText(""))
        adapter = WallPaperListAdapter(this, ArrayList(), loadMoreEnable = true)
        val list = findViewById<RecyclerView>(R.id.rcvTagWallpaperList)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        findViewById<ImageView>(R.id.imgTagListBack).setOnClickListener { finish() }
        // The adapter data is copied into a new list, so pages appended later do not change the
        // list handed to the detail.
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.openDetail(this, PreviewArgs(ArrayList(adapter.data), position), pageTag = PageTag.SUBJECT)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    override fun initData() {
        presenter.setTopicView(this)
        loadPage()
    }

    private fun loadPage() {
        presenter.requestTopicDetail(tagId, page, pageSize)
    }

    override fun onTopicLoaded(bean: TopicWallPaperBean) {
        runOnUiThread {
            // An empty tag name in the response keeps the title taken from the intent.
            if (bean.tagName.isNotEmpty()) {
                findViewById<TextView>(R.id.tvTagListTitle).text = bean.tagName
            }
            findViewById<TextView>(R.id.tvTagListDes).text = bean.tagDes
            val list: ArrayList<WallPaperBean> = bean.wallpaperList ?: ArrayList()
            // Page 1 replaces the grid; later pages are appended.
            if (page == 1) adapter.setList(list) else adapter.addData(list)
            // With pageSize 26, a response of 26 items moves page to 2 and allows another load; a
            // response of 10 items ends loading.
            if (list.size >= pageSize) {
                page++
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    override fun handleError(code: Int) {
        runOnUiThread { adapter.loadMoreModule.loadMoreFail() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view reference given to the presenter in initData.
        presenter.setTopicView(null)
    }
}
