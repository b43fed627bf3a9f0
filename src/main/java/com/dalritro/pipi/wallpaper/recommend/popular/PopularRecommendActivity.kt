/*
 * Shows one popular recommended wallpaper in a horizontal, page-snapping RecyclerView and lets the
 * user download it. Results reach the PopularRecommendCallback overrides. onRecommendChanged keeps
 * only the first wallpaper of the list, while an empty list or handleError shows an empty view
 * with a message instead. Both remove the progress bar that initView shows. onSetWallpaper reads
 * that single item back from the adapter and starts downloadWallpaper only when its local file is
 * missing, keeping the detailProgress overlay visible until the download listener hides it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppStateManager
import unnamed.DownloadListener
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PopularRecommendCallback

class PopularRecommendActivity : BaseActivity(), PopularRecommendCallback {

    /**
     * Companion fields exist once per process and are shared by every instance of this activity,
     * unlike the adapter and presenter below.
     */
    companion object {
        var mIsDownloading = false

        var mPendingSetWallpaper = false

        var refreshInterval = 120000L
    }

    /**
     * Holds at most one wallpaper, because onRecommendChanged passes a single-item list;
     * onSetWallpaper reads index 0 from it.
     */
    private val mPopularRecommendAdapter = PopularRecommendAdapter()

    /**
     * Gets its view in bindAdapter through setPopularView.
     */
    private var mHomePresenter = HomePresenter()

    /**
     * Shared by both empty-state paths, handleError and an empty onRecommendChanged result.
     */
    private fun getEmptyMessage(): String {
        return KeyedTextHelper.resolveText("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's player when the activity is destroyed.
        mPopularRecommendAdapter.releasePlayer()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun initView() {
        super.initView()

        // With PagerSnapHelper below, this horizontal layout makes the list swipe sideways one
        // item at a time.
        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Stays visible until onRecommendChanged or handleError calls removeProgressBar.
        AppStateManager.showProgressBar(context = this)

        // 让RecyclerView像ViewPager一样分页滚动
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.popularRecyclerView))

        // Tracks an event first, then finishes the activity.
        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            finish()
        }

        // 监听滚动事件
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs each RecyclerView scroll state constant (idle, dragging or settling)
                // appended to a prefix.
                Tag.log(KeyedTextHelper.resolveText("") + newState)
            }
        })
    }

    override fun hideLoading() {
        // Starts the popular recommend request through the presenter instead of hiding anything
        // here.
        mHomePresenter.requestPopularRecommend()
    }

    override fun handleError(code: Int) {
        // Every error code gets the same treatment: the progress bar goes and an empty view takes
        // the list's place.
        AppStateManager.removeProgressBar(this)

        // Inflated without a parent; setEmptyView hands it to the adapter, which shows it while
        // the list has no items.
        val rootView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val rootTips = rootView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        rootTips.text = getEmptyMessage()
        mPopularRecommendAdapter.setEmptyView(rootView)
    }

    override fun bindAdapter() {
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText("")
            )
        )
        // Stores false under a preferences key taken from KeyedTextHelper.
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), false)
        // Registers this activity with the presenter as its popular view before the adapter is
        // attached.
        mHomePresenter.setPopularView(this)

        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = mPopularRecommendAdapter
    }

    override fun onRecommendChanged(data: PopularRecommendBean) {
        AppStateManager.removeProgressBar(this)

        val recommendPics = data.wallpaperList
        // A null list and an empty list both fall through to the empty view.
        if (null != recommendPics && recommendPics.size > 0) {
            val showWallpaper = ArrayList<WallPaperBean>()
            // Only the first item is kept: a list of five wallpapers puts one item into the
            // adapter.
            showWallpaper.add(recommendPics[0])
            mPopularRecommendAdapter.setList(showWallpaper)
        } else {
            val rootView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val rootTips = rootView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            rootTips.text = getEmptyMessage()
            mPopularRecommendAdapter.setEmptyView(rootView)
        }
    }

    private fun downloadWallpaper(wallPaperBean: WallPaperBean) {

        DownloadHelper.download(applicationContext,
            wallPaperBean,
            object : DownloadListener<WallPaperBean> {
                override fun onSuccess(t: WallPaperBean) {
                    // Hides the overlay that onSetWallpaper made visible.
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    val tempImagePath = WallPaperModuleHelper.getWallpaperFilePath(application, t)

                    val isFileExists = File(tempImagePath).isFile

                }

                // runOnUiThread makes the view and Toast calls run on the main thread, whichever
                // thread reports the failure.
                override fun onFailure() {
                    runOnUiThread {
                        // 隐藏进度条
                        showDownloadError()
                    }
                }

                override fun onProgress(current: Int, total: Int) {

                }

                // Hides the overlay and shows a short Toast whose text comes from KeyedTextHelper.
                private fun showDownloadError() {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        KeyedTextHelper.resolveText(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    /**
     * The View parameter is never read; the wallpaper always comes from the adapter's first item.
     */
    fun onSetWallpaper(view: View) {
        val mAdapters = mPopularRecommendAdapter.data
        // With no item, for example after handleError, the user gets a Toast and nothing is
        // tracked or downloaded.
        if (mAdapters.size > 0) {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )

            val wallPaperBean = mAdapters[0] as WallPaperBean

            val tempImagePath =
                WallPaperModuleHelper.getWallpaperFilePath(application, wallPaperBean)
            // Only a missing file starts a download, and the listener in downloadWallpaper hides
            // the overlay again on success or failure.
            if (!File(tempImagePath).exists()) {
                // 显示进度条
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE

                downloadWallpaper(wallPaperBean)

            }
        } else {
            Toast.makeText(
                applicationContext,
                KeyedTextHelper.resolveText(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
