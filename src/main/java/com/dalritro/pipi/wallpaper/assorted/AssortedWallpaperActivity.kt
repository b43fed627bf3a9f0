/*
 * Shows a horizontal, page-snapping carousel of three wallpaper previews with a matching index
 * strip, and lets the user set up the wallpaper currently on screen. The companion keeps a pending
 * wallpaper that openFromAd stores before starting the activity; each new instance hands it to its
 * AssortedWallpaperManage when the instance is constructed. loadData binds the first entry. After
 * that, each settled scroll binds the fully visible entry to the setup button, highlights its
 * index, plays its video and sends a tracking event. A RefreshEvent received over EventBus resumes
 * the manager. The EventBus and pin-receiver registrations made in initEvent are undone in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccessibilityHelper
import unnamed.EventPayload
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.RefreshEvent

class AssortedWallpaperActivity : BaseActivity() {

    companion object AssortedAdHelper {

        /**
         * Read once per activity instance by the wallpaperManager initializer, so it must be
         * assigned before the activity is created.
         */
        private var pendingWallpaper: WallPaperBean? = null

        private fun onSetupClick(activity: AssortedWallpaperActivity, view: View) {
            // The bean comes from the setup view's tag. If there is no tag, the click does
            // nothing; a tag of another type makes the cast throw.
            val bean = activity.findViewById<TextView>(R.id.setup)?.tag as AssortedWallpaperBean?
            if (bean != null) {
                // The event name is whatever label the setup button shows at the moment of the
                // click.
                activity.reportEvent(activity.findViewById<TextView>(R.id.setup)!!.text.toString())
                activity.wallpaperManager.showWallpaper(bean)
            }
        }

        private fun onCloseClick(activity: AssortedWallpaperActivity, view: View) {
            // The event is reported before finishing, while the activity is still alive.
            activity.reportEvent(KeyedTextHelper.resolveText(""))
            activity.finish()
        }

        private fun onTutorialClick(activity: AssortedWallpaperActivity, view: View) {
            activity.reportEvent(KeyedTextHelper.resolveText(""))
            AccessibilityHelper.openPage(activity)
        }

        // True when the payload's exec id matches the configured assorted video ad id
        fun isAssortedAd(q: EventPayload?): Boolean {
            // A missing config or id falls back to 0, so the payload is compared against "0". A
            // null payload gives a null execId, which never equals the string, so the result is
            // false.
            val adPosId = AdManager.getAdConfig()?.assortedVideoId ?: 0
            Tag.logInfo(KeyedTextHelper.resolveText("") + q?.execId)
            return q?.execId == adPosId.toString()
        }

        fun openFromAd(context: Context, q: EventPayload?) {
            // A null payload throws NullPointerException, and a payload that is not a
            // WallPaperBean throws ClassCastException, so the activity is started only with a real
            // bean.
            pendingWallpaper = (q ?: throw NullPointerException(KeyedTextHelper.resolveText(""))) as WallPaperBean
            pendingWallpaper?.let {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

    }

    private val indexAdapter = IndexAdapter()
    private val videoAdapter = VideoPreviewAdapter(this)
    /**
     * This initializer runs at construction, so it captures whatever pendingWallpaper holds when
     * the activity is created.
     */
    private val wallpaperManager = AssortedWallpaperManage(this, pendingWallpaper)


    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    override fun initEvent() {
        ShortcutsManager.registerPinReceiver(this)
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        // Exactly three fixed entries. Their order defines positions 0 to 2, which the scroll
        // listener uses to index both adapters.
        val list: ArrayList<AssortedWallpaperBean> = ArrayList()
        val bean0 = AssortedWallpaperBean().apply {
            imgUrl = KeyedTextHelper.resolveText("")
            videoUrl = KeyedTextHelper.resolveText("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        }
        val bean1 = AssortedWallpaperBean().apply {
            imgUrl = KeyedTextHelper.resolveText("")
            videoUrl = KeyedTextHelper.resolveText("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        }
        val bean2 = AssortedWallpaperBean().apply {
            imgUrl = KeyedTextHelper.resolveText("")
            videoUrl = KeyedTextHelper.resolveText("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        }
        list.add(bean0)
        list.add(bean1)
        list.add(bean2)
        // Both adapters receive the same list, so a carousel position and an index position always
        // refer to the same bean.
        videoAdapter.setList(list)
        indexAdapter.setList(list)
        // The first entry is bound up front because the carousel opens on position 0 and no scroll
        // event has fired yet.
        wallpaperManager.bindWallpaperOnUi(findViewById(R.id.setup)!!, findViewById(R.id.swipeRightGroup)!!, list[0])
        // The manager starts paused. onMessageEvent is where it is resumed.
        wallpaperManager.onPause()
        reportBeanType(bean0)
    }

    override fun initRecyclerView() {
        // The snap helper makes each fling settle on a single page, so when scrolling goes idle
        // one item is normally completely visible.
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(findViewById(R.id.videoRecyclerView))
        findViewById<RecyclerView>(R.id.videoRecyclerView)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.videoRecyclerView)!!.adapter = videoAdapter
        // Asks the load-more module to trigger when three items remain before the end.
        videoAdapter.loadMoreModule.preLoadNumber = 3
        findViewById<RecyclerView>(R.id.rcvIndex)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvIndex)!!.adapter = indexAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Video resources are released and subscriptions removed, mirroring the registrations made
        // in initEvent.
        videoAdapter.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregisterPinReceiver(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        wallpaperManager.onResume()
    }

    override fun bindListeners() {
        val activity = this
        findViewById<ImageView>(R.id.close)!!.setOnClickListener { onCloseClick(activity, it) }
        findViewById<ImageView>(R.id.tutorial)!!.setOnClickListener { onTutorialClick(activity, it) }
        findViewById<TextView>(R.id.setup)!!.setOnClickListener { onSetupClick(activity, it) }
        findViewById<RecyclerView>(R.id.videoRecyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Work happens only once scrolling stops, not on every intermediate state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = findViewById<RecyclerView>(R.id.videoRecyclerView)!!.layoutManager ?: throw NullPointerException(KeyedTextHelper.resolveText(""))
                    val position = (manager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // The position is -1 when no item is fully visible; the current binding is
                    // then left unchanged.
                    if (position == -1) return
                    // For example, settling on position 1 binds the ChargeWallpaper bean, reports
                    // its type, selects index 1 and plays video 1.
                    wallpaperManager.bindWallpaperOnUi(findViewById(R.id.setup)!!, findViewById(R.id.swipeRightGroup)!!, videoAdapter.data[position] as AssortedWallpaperBean)
                    reportBeanType(videoAdapter.data[position] as AssortedWallpaperBean)
                    indexAdapter.setSelectedIndex(position)
                    // A full refresh redraws the previously highlighted index as well as the new
                    // one.
                    indexAdapter.notifyDataSetChanged()
                    videoAdapter.playAt(position)
                }
            }
        })
    }

    // Reports which wallpaper type is currently shown
    fun reportBeanType(assortedWallpaperBean: AssortedWallpaperBean) {
        // This default stays in place for DecorateWallpaper and any other type, via the empty else
        // branch.
        var type = KeyedTextHelper.resolveText("")
        when (assortedWallpaperBean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> type = KeyedTextHelper.resolveText("")
            WallpaperEnumType.ThemeWallpaper -> type = KeyedTextHelper.resolveText("")
            else -> {}
        }
        // The third argument is null here, while reportEvent puts the clicked item's name in that
        // slot and passes no type.
        EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), null, KeyedTextHelper.resolveText(""), type))
    }

    private fun reportEvent(eventName: String) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                eventName,
                KeyedTextHelper.resolveText("")
            )
        )
    }
}
