/*
 * Shows guests a two-column grid of wallpapers loaded in one request, backed by the lazily created
 * adapter shared by the view setup, the listeners and the load. loadData shows a progress bar and
 * sends the request. On failure it hides the bar and reveals the no-network panel, and tapping
 * that panel calls loadData again. On success it hides the panel, replaces the adapter data with
 * the parsed list and appends a footer. Tapping a tile opens the detail preview with every loaded
 * item, while the footer button and back press open other flows rather than loading more or
 * closing.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

/**
 * 游客模式列表页
 */
class GuestModeWallpaperListAct : BaseActivity() {
    /**
     * Its data list is what openDetail copies, and each successful load replaces it through
     * setNewData.
     */
    val adapter by lazy { WallPaperListAdapter(this, arrayListOf(), false) }

    override fun getLayoutId() = R.layout.activity_guest_mode_wallpaper_list

    /**
     * Does not request another page; it hands control to AppStateManager.showAgreementThenLaunch.
     */
    private fun loadMore(act: GuestModeWallpaperListAct, view: View) {
        AppStateManager.showAgreementThenLaunch(act)
    }

    /**
     * Reruns the whole load, including the progress bar and the footer append.
     */
    private fun retryLoad(act: GuestModeWallpaperListAct, view: View) {
        act.loadData()
    }

    /**
     * Copies the adapter data into a new list so the detail screen gets its own list. For example,
     * tapping the third tile passes index 2 together with all loaded items.
     */
    private fun openDetail(act: GuestModeWallpaperListAct, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val allData = arrayListOf<WallPaperBean>()
        allData.addAll(act.adapter.data)
        DetailPresenter.showDetail(act, PreviewArgs(allData, i), page = PageTag.GUEST)
    }

    private fun createFootView(): View {
        // Inflated with a null parent, so layout params on the footer's root are not applied.
        return LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null).apply {
            val act = this@GuestModeWallpaperListAct
            findViewById<TextView>(R.id.tvGetMore).setOnClickListener { v -> loadMore(act, v) }
        }
    }

    override fun onBackPressed() {
        // Shows the exit dialog without calling super, so the activity is not finished here.
        XPopup.Builder(this).asCustom(ExitDialog(this, false)).show()
    }

    override fun initView() {
        super.initView()
        tvTitle.text = KeyedTextHelper.resolveText("")
        llBackTitle.visibility = View.GONE
        // Two columns, vertical scrolling, not reversed.
        rcvList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            openDetail(this, baseQuickAdapter, view, i)
        }
        clNoNetRoot.setOnClickListener { view -> retryLoad(this, view) }
    }

    override fun loadData() {
        super.loadData()
        // Both callbacks below remove this progress bar.
        AppStateManager.showProgressBar(context = this)
        ApiRequestSender().request(object : ApiCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                AppStateManager.removeProgressBar(this@GuestModeWallpaperListAct)
                clNoNetRoot.visibility = View.VISIBLE
            }

            override fun onSuccess(json: JSONObject?) {
                // Hiding the panel here clears it after a retry that follows an earlier failure.
                clNoNetRoot.visibility = View.GONE
                AppStateManager.removeProgressBar(this@GuestModeWallpaperListAct)
                val res = json?.let {
                    // The list arrives as a string field of the response and is parsed by Gson as
                    // a JSON array of WallPaperBean.
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        it.optString(KeyedTextHelper.resolveText("")),
                        GsonUtils.getListType(WallPaperBean::class.java))
                    list
                }
                adapter.setNewData(res)
                // Added after the data on every successful load.
                adapter.addFooterView(createFootView())
            }
        })
    }
}
