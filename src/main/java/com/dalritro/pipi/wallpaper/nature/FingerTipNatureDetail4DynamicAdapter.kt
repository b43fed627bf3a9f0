/*
 * Binds each dynamic-wallpaper detail page: a still preview image, collect info, a lock view and
 * the action buttons. After binding, each page is stored in the controller's pageItems map under
 * its layout position. Mode changes, refresh events and extra binds then reach pages already on
 * screen through that map. The adapter registers with EventBus on construction and unregisters in
 * onDetachExtra. Each RefreshEvent2 refreshes the lock view of every cached page.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_dynamic.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController
import unnamed.RefreshEvent2
import unnamed.WallPaperHolder

class FingerTipNatureDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, controller: PreviewVideoController) : BaseDetailAdapter(activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    /**
     * Owner of the shared pageItems map. If it is swapped through updateController, later lookups
     * use the new controller's map, and pages cached only in the old one are no longer reached.
     */
    private var holderCache: PreviewVideoController

    init {
        this.holderCache = controller
        // Pairs with the unregister in onDetachExtra, so refresh events arrive only between
        // construction and detach.
        EventBus.getDefault().register(this)
    }

    private fun hideFloat(holder: BaseViewHolder) {
        // The Boolean in itemView.tag records whether the float panel is shown; the flRoot click
        // reads it to decide which way to toggle.
        holder.itemView.tag = false
        holder.itemView.clFloat.visibility = View.GONE
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.ivDownload.setOnClickListener {
            saveToAlbum(holder, bean)
        }
        holder.itemView.ivDecorate.setOnClickListener {
            openDecorateDetail(holder, bean)
        }
        holder.itemView.ivCharge.setOnClickListener {
            setWallpaperWithAdGate(holder, bean)
        }
        holder.itemView.setWallpaper.setOnClickListener {
            setWallpaper(holder, bean)
        }
        holder.itemView.flRoot.setOnClickListener {
            // The tag is compared as Any?, so a false or unset tag leads to showFloat. For
            // example, tag true hides the panel and the next tap shows it again.
            if (holder.itemView.tag == true){
                hideFloat(holder)
            } else {
                showFloat(holder, bean)
            }
        }
        holder.itemView.ivCollect.setOnClickListener {
            // A second tap on the same view within 1000 ms is dropped, so one quick double tap
            // reports the collect only once.
            if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000)) return@setOnClickListener
            reportCollectClick(bean)
        }
        holder.itemView.ivMulticlass.setOnClickListener {
            openMulticlass(bean)
        }
    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        // The setters are chained, with fromPage passed as the password, and resetLockState runs
        // last on the configured view.
        holder.itemView.lockView
            .setActivity(activity)
            .setWallPaper(bean)
            .setPassword(fromPage)
            .resetLockState()
    }

    private fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        // COMMON shows the float panel. Every other mode hides it and shows the lock view.
        if (adapterMode == AdapterMode.COMMON){
            showFloat(holder, bean)
        }else{
            hideFloat(holder)
            holder.itemView.lockView.visibility = View.VISIBLE
        }
        bindCollectInfo(holder, bean)
        bindLockView(holder, bean)
        // Zoom mode fills the frame and crops the video rather than letterboxing it.
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.useController = false // 隐藏 Controller
        holder.itemView.ivDetail.visibility = View.VISIBLE
        Glide.with(context).load(bean.wallpaperImg).into(holder.itemView.ivDetail)
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean){
        setCollectIcon(holder.itemView.ivCollect, bean.collectStatus)
        setCollectCount(holder.itemView.tvCollect, bean.collectNum)
        holder.itemView.tvDesc.text = bean.wallpaperName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
        refreshLockViews()
    }

    override fun onBindExtra(position: Int) {
        try {
            // For a position that convert has not cached, the !! throws and the empty catch
            // swallows it, so that bind does nothing. For example, position 5 with only 0 to 4
            // cached is skipped.
            val item = holderCache.pageItems.get(position)!!
            bindCollectInfo(item.holder, item.bean)
        }catch (e: Exception){ }
    }

    override fun onDetachExtra() {
        super.onDetachExtra()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the map used by refreshLockViews, changeAdapterMode and onBindExtra.
     */
    fun updateController(controller: PreviewVideoController) {
        this.holderCache = controller
    }

    fun getController(): PreviewVideoController {
        return holderCache
    }

    fun refreshLockViews() {
        // Only pages already stored by convert are refreshed.
        holderCache.pageItems.values.forEach {
            it.holder.itemView.lockView.refreshAll()
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindItem(holder, bean)
        bindClicks(holder, bean)
        // The entry is stored after binding and keyed by layoutPosition, so a later convert at the
        // same position overwrites it.
        holderCache.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, bean))
    }

    override fun changeAdapterMode(model: AdapterMode) {
        super.changeAdapterMode(model)
        // Other modes change nothing here beyond what the superclass does.
        when(model){
            AdapterMode.COMMON -> {
                holderCache.pageItems.values.forEach {
                    showFloat(it.holder, it.bean)
                    it.holder.itemView.lockView.visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                holderCache.pageItems.values.forEach {
                    hideFloat(it.holder)
                    val lockView = it.holder.itemView.lockView
                    lockView.visibility = View.VISIBLE
                    // Each cached lock view is reset as it becomes visible.
                    lockView.resetLockState()
                }
            }
            else -> {}
        }
    }


    private fun openMulticlass(bean: WallPaperBean){
        // A tracking event carrying the wallpaper id and fromPageInfo is sent before
        // MulticlassWallpaperAct is opened with the bean.
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.createEvent(
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            wallpaperId = bean.id.toString(),
            fromPageInfo = fromPageInfo,
            extra = KeyedTextHelper.decode("")
        ))
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }
}
