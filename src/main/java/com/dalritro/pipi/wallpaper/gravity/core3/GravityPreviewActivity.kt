/*
 * Shows a list of 3D wallpapers as full-height vertical pages that snap one at a time, opening on
 * the item the list was started at. The list arrives in the intent as a GravityBeanList put there
 * by start(), which also keeps the opening page in a companion field. After the first layout, and
 * after every scroll that comes to rest, the first fully visible page is handed once to the
 * adapter's selectItem. The adapter's preview surface is released when the activity is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagUtils

/**
 * 3D 桌面特效预览页: the effects of a list one a page, from the one tapped; the page that comes to
 * rest is selected in GravityPreviewAdapter, which fetches its elements and previews it live.
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    /**
     * Last position handed to the adapter, so the same page is not selected twice; it starts as
     * NO_POSITION so the first settled page always counts.
     */
    private var selected = RecyclerView.NO_POSITION

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initViews() {
        val beans = intent.getSerializableExtra(EXTRA_LIST) as? GravityBeanList
        val list = findViewById<RecyclerView>(R.id.rcvGravityPreview)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The snap helper makes each fling come to rest on a single page.
        PagerSnapHelper().attachToRecyclerView(list)
        adapter.setActivity(this)
        list.adapter = adapter
        adapter.setList(beans?.listData ?: arrayListOf())
        // Clamps the stored position into the list: with 5 items a position of 7 becomes 4, and an
        // empty list gives 0.
        list.scrollToPosition((beans?.position ?: 0).coerceIn(0, maxOf(adapter.data.size - 1, 0)))
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) selectCurrent(recyclerView)
            }
        })
        // Posted so the first selection runs after the layout that scrollToPosition requests;
        // before that no item is laid out and NO_POSITION would come back.
        list.post { selectCurrent(list) }
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    private fun selectCurrent(list: RecyclerView) {
        // A page counts only when fully visible, so a list resting between pages yields
        // NO_POSITION and nothing changes.
        val position = (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION || position == selected) return
        selected = position
        adapter.selectItem(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePreviewSurface()
    }

    /**
     * pageInfo is static, so getPageInfo reports the page passed to the most recent start call,
     * not necessarily the one that opened this instance.
     */
    companion object launcher {
        private const val EXTRA_LIST = "gravity_preview_list"
        private var pageInfo: PageTag = PageTag.UNKNOWN

        /** the page the preview was opened from */
        fun getPageInfo(): PageTag = pageInfo

        fun start(context: Context, list: GravityBeanList, from: PageTag = PageTag.UNKNOWN) {
            pageInfo = from
            val intent = Intent(context, GravityPreviewActivity::class.java)
            intent.putExtra(EXTRA_LIST, list)
            PageTagUtils.putPageTag(intent, from)
            context.startActivity(intent)
        }
    }
}
