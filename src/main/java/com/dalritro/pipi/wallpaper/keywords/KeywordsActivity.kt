/*
 * Shows a two-column grid of wallpapers for one keyword picked elsewhere. start() reports the
 * click, stores the keyword in a companion field, then launches the screen. initView reads that
 * field for the title, and loadData asks HomePresenter for wallpapers by the keyword's id. Results
 * come back through the HotWallPaperView callbacks, which end the pull-to-refresh. Tapping an item
 * opens a preview at that position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.HotWallPaperView
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

class KeywordsActivity : BaseActivity(), HotWallPaperView {

    /**
     * Created on first use; initData registers this activity as the presenter's hot wallpaper view
     * so results reach onWallPapersLoaded.
     */
    val presenter by lazy {
        HomePresenter(this@KeywordsActivity)
    }

    private val adapter = MakeHistoryAdapter()


    companion object {

        // One field shared by every instance, so the screen always shows the keyword from the most
        // recent start call; it is null if the activity is launched some other way.
        private var keyWordsBean: KeyWordsBean? = null

        // The keyword must be stored before startActivity, because initView and loadData read it
        // from this field, not from the intent.
        fun start(context: Context, keyWords: KeyWordsBean) {
            reportKeyword(keyWords)
            keyWordsBean = keyWords
            val intent = Intent(context, KeywordsActivity::class.java)
            context.startActivity(intent)
        }

        // Sends a tracking event whose payload ends with the keyword's wd text.
        private fun reportKeyword(keyWords: KeyWordsBean) {
            //关键词点击上报
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildPayload(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    keyWords.wd
                )
            )
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    override fun initView() {
        // With no stored keyword the title is set to null and shows no text.
        findViewById<TextView>(R.id.tvTitle).text = keyWordsBean?.wd

        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = adapter


        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))

    }

    override fun initListener() {
        super.initListener()
        // Passes the adapter's whole current list together with the tapped index.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>?
            data?.let {
                DetailPresenter.openPreview(
                    this@KeywordsActivity,
                    PreviewArgs(it, position),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    sourceType = 0
                )
            }
        }

        // Pull-down reruns the same keyword request.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            loadData()
        }
    }

    override fun loadData() {
        // Without a stored keyword no request is made.
        keyWordsBean?.let {
            presenter.requestFeaturedWallPapers(it.id)
        }
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // setList replaces the whole list on each response, so a load-more result also replaces
        // rather than appends; loadMoreEnd then marks the list as having no further pages.
        finishRefresh2()
        //加载成功
        adapter.setList(wallPapers)
        adapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * The error code is not used; the only effect is stopping the refresh indicator.
     */
    override fun handleError(code: Int) {
        finishRefresh2()
    }

    override fun initData() {
        presenter.apply {
            setHotWallPaperView(this@KeywordsActivity)
        }
        // Load-more reuses loadData. A preLoadNumber of 2 fires it when the list is scrolled to
        // within two items of the end.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // The load-more footer is an AdRequest view built with this screen's source tag.
        adapter.loadMoreModule.loadMoreView = AdRequest(this, getSourceTag())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getSourceTag(): String =
        KeyedTextHelper.resolveText("")


    private fun finishRefresh2() {
        // Any exception from finding or finishing the refresh layout is discarded, so the load and
        // error callbacks never throw it.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {
        }
    }

}
