/*
 * Shows a paged, pull-to-refresh list of tag groups fetched by HomeDataLoader, which answers
 * through the TagGroupView callbacks onTagGroupsLoaded and onLoadFailed. The page field is the
 * shared state. Page 1 replaces the adapter's data, higher pages append, and page only advances
 * after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_my_attention_subject.*
import unnamed.AdRequest
import unnamed.HomeDataLoader
import unnamed.KeyedTextHelper
import unnamed.TagGroupView

class MyAttentionSubjectAct : BaseActivity(), TagGroupView {

    private val presenter by lazy { HomeDataLoader(this) }

    private val adapter by lazy { HotSubjectAdapter(this) }

    var page = 1
    /**
     * A response with at least this many groups counts as full and allows another load-more.
     */
    var pageSize = 4

    override fun initView() {
        super.initView()

        srl.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
        adapter.loadMoreModule.loadMoreView = AdRequest(this, KeyedTextHelper.handleText(""))
    }

    override fun initEvent() {
        super.initEvent()

        imgBack.setOnClickListener {
            finish()
        }

        srl.setOnRefreshListener { resetAndLoad() }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()

        // Results come back through onTagGroupsLoaded or onLoadFailed, which read page to decide
        // between replacing and appending.
        presenter.loadTagGroups(page, pageSize)
    }

    override fun onTagGroupsLoaded(groups: ArrayList<TagGroupBean>) {

        // every group gets one extra item of type 4 appended
        groups?.forEach {
            it.list?.add(WallPaperBean(4))
        }

        // Page 1 means a fresh or refreshed load, so the list is replaced, and the empty view is
        // set only when that first page has no groups.
        if (page == 1) {
            stopRefreshing()

            adapter.setNewData(groups)

            groups?.let {
                if (it.isEmpty()) {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = KeyedTextHelper.handleText("")
                    adapter.setEmptyView(emptyView)
                }
            }

        } else {
            groups?.let {
                adapter.addData(it)
            }
        }

        // With pageSize 4, a page of 4 groups completes and moves page from 1 to 2, while a page
        // of 3 ends load-more for good.
        if ((groups?.size ?: 0) >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    private fun stopRefreshing() {
        srl?.finishRefresh()
    }

    override fun onLoadFailed(code: Int) {
        stopRefreshing()

        // A failed first page clears the list. A failed later page leaves page unchanged, so the
        // next load-more asks for it again.
        if (page > 1) adapter.loadMoreModule.loadMoreFail() else adapter.setNewData(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    override fun initData() {
        super.initData()

    }
}
