/*
 * Binds each page of the dynamic-wallpaper detail pager: convert fills the cover image, player
 * settings, author and collect info, lock view and click handlers, then records the holder and
 * bean in registry.pageItems under its layout position. That shared map lets mode switches,
 * refresh events and onBindExtra update pages that are already bound without a fresh bind. Each
 * item view's tag holds whether its float panel is showing, and the panel toggle reads it. The
 * adapter registers on EventBus when constructed and stays registered until onDetachExtra runs.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController
import unnamed.RefreshEvent2
import unnamed.WallPaperHolder
import com.bumptech.glide.Glide
import unnamed.IntegralAnimator

/**
 * 动态壁纸详情页的适配器
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var registry: PreviewVideoController
) : BaseDetailAdapter(
    activity,
    0,
    fromPage,
    R.layout.layout_wallpaper_detail_4_dynamic
) {
    /**
     * Registering here means RefreshEvent2 posts reach this adapter from construction on;
     * onDetachExtra must run to remove it from the bus.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * COMMON mode shows the float panel, and any other mode hides it and shows the lock view
     * instead, so a page bound after a switch to TEXT_LOCK still matches the pages changed in
     * changeAdapterMode.
     */
    private fun bindHolderContent(holder: BaseViewHolder, data: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showFloatPanel(holder, data)
        } else {
            hideFloatPanel(holder)
            holder.getView<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindDetailInfo(holder, data)
        bindLockView(holder, data)
        // Zoom mode crops the video to fill the page, and with the controller turned off a tap
        // falls through to the root view's panel toggle.
        holder.getView<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.getView<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover image is made visible and loaded on every bind, so a reused holder always
        // starts with the current bean's still picture.
        holder.getView<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(data.wallpaperImg)
            .into(holder.getView<ImageView>(R.id.ivDetail))
    }

    /**
     * The tag is set only by showFloatPanel and hideFloatPanel; a tag that is still null counts as
     * hidden, so the first tap shows the panel.
     */
    private fun toggleFloatPanel(holder: BaseViewHolder, adapter: Detail4DynamicAdapter, data: WallPaperBean, view: View) {
        if (holder.itemView.tag == true) {
            adapter.hideFloatPanel(holder)
        } else {
            adapter.showFloatPanel(holder, data)
        }
    }

    /**
     * Each bind gives the lock view the current activity, bean and fromPage and resets its state,
     * so a reused holder carries no lock progress from another wallpaper.
     */
    private fun bindLockView(holder: BaseViewHolder, data: WallPaperBean) {
        holder.getView<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaper(data)
            .setPassword(fromPage)
            .resetLockState()
    }

    /**
     * Sets the tag before changing visibility so toggleFloatPanel sees the new state on the next
     * tap, and refreshes the VIP tag each time the panel is shown.
     */
    private fun showFloatPanel(holder: BaseViewHolder, data: WallPaperBean) {
        holder.itemView.tag = true
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, data)
    }

    private fun onSetWallpaperClick(adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
        adapter.setWallpaper(holder, item)
    }

    private fun onDownloadClick(adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
        adapter.saveToAlbum(holder, item)
    }

    /**
     * Sends two tracking events, the second with a page code mapped from fromPage, before
     * switching every registered page into text-lock mode.
     */
    private fun onTextLockClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, view: View) {
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.createEvent(
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            aid = item.id.toString(),
            page_code = adapter.fromPageInfo,
            extra = KeyedTextHelper.decode("")
        ))
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.createEvent(
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            ck_module = KeyedTextHelper.decode(""),
            aid = item.id.toString(),
            page_code = TextLockManager.mapPageTagInfo(adapter.fromPage)
        ))
        adapter.changeAdapterMode(AdapterMode.TEXT_LOCK)
    }

    /**
     * Only vipFeatures equal to 1 shows the tag; 0 or any other value hides it.
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        if (item.vipFeatures == 1) {
            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppStateManager.isIaaMode()) {
                // The price suffix is written only in IAA mode and only when a last product
                // exists; otherwise the tag keeps whatever text it already has.
                PayManager.getLastProduct()?.also {
                    holder.getView<TextView>(R.id.tvVipTag4Wallpaper).text = KeyedTextHelper.decode("") + it.showAmount
                }
            }
        } else {
            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Called from both convert and onBindExtra, so it must only read the bean and write views,
     * with no side effects that would repeat badly.
     */
    private fun bindDetailInfo(holder: BaseViewHolder, item: WallPaperBean) {
        loadImage(context, holder.getView<CircleImageView>(R.id.imgAuthor), item.author?.headUrl)
        setCollectIcon(holder.getView<ImageView>(R.id.ivCollect), item.collectStatus)
        setCollectCount(holder.getView<TextView>(R.id.tvCollect), item.collectNum)
        holder.getView<TextView>(R.id.tv_author).text = KeyedTextHelper.decode("") + item.designer
        setupTags(holder.getView<RecyclerView>(R.id.rcvDetailTag), item.tags)
        holder.getView<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    private fun onDecorateClick(adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean, it:View) {
        adapter.openDecorateDetail(holder, item)
    }

    private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4DynamicAdapter, item: WallPaperBean, it:View) {
        // Taps on the collect icon closer than 1000 ms apart are dropped, so a tap at 0 ms reports
        // and one at 600 ms does nothing.
        if (!DebouncingUtils.isValid(holder.getView<ImageView>(R.id.ivCollect), 1000L)) return
        adapter.reportCollectClick(item)
    }

    /**
     * Starts the integral entrance animation on every bind, including rebinds of a reused holder.
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        val progressAnimElement = holder.getView<ImageView>(R.id.moveIntegralEntrance)
        IntegralAnimator.animate(progressAnimElement)
    }

    /**
     * Listeners are replaced on each bind so each lambda captures the bean now bound to this
     * holder, not one from an earlier position.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        val mAdapter = this@Detail4DynamicAdapter
        holder.getView<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            onAuthorClick(item, mAdapter, it)
        }
        holder.getView<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(mAdapter, holder, item, it)
        }
        holder.getView<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateClick(mAdapter, holder, item, it)
        }
        holder.getView<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(mAdapter, holder, item, it)
        }
        holder.getView<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(mAdapter, holder, item, it)
        }
        holder.getView<FrameLayout>(R.id.flRoot).setOnClickListener {
            toggleFloatPanel(holder, mAdapter, item, it)
        }
        holder.getView<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, mAdapter, item, it)
        }
        holder.getView<ImageView>(R.id.ivMulticlass).setOnClickListener {
            onMulticlassClick(item, mAdapter, it)
        }
        holder.getView<ImageView>(R.id.ivTextLock).setOnClickListener {
            onTextLockClick(item, mAdapter, it)
        }

    }

    private fun onMulticlassClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, it:View) {
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.createEvent(
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode(""),
            aid = item.id.toString(),
            page_code = adapter.fromPageInfo,
            extra = KeyedTextHelper.decode("")
        ))

        MulticlassWallpaperAct.startWithBean(adapter.activity, item)
    }


    /**
     * With no author the tap does nothing, which keeps the non-null assertion below from failing.
     */
    private fun onAuthorClick(item: WallPaperBean, adapter: Detail4DynamicAdapter, it:View) {
        if (item.author == null) return
        AuthorUserInfoActivity.start(adapter.activity, item.author!!)
    }

    private fun onChargeClick(adapter: Detail4DynamicAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
        adapter.setWallpaperWithAdGate(holder, item)
    }

    private fun hideFloatPanel(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Delivered on the main thread because refreshing the lock views touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
        refreshLockViews()
    }

    /**
     * Rebinds only the info views of a page already held in the registry; an unknown position
     * returns at once, and any exception during the rebind is dropped.
     */
    override fun onBindExtra(position: Int) {
        try {
            val recycleHolder = registry.pageItems.get(position) ?: return
            bindDetailInfo(recycleHolder.holder, recycleHolder.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * Walks every registered page, not only the visible one, so each lock view is refreshed.
     */
    fun refreshLockViews() {
        registry.pageItems.values.forEach { item ->
            item.holder.getView<LockView>(R.id.lockView).refreshAll()
        }
    }

    /**
     * Unregisters after the base detach work so that the event bus no longer holds this adapter
     * once it is detached.
     */
    override fun onDetachExtra() {
        super.onDetachExtra()
        EventBus.getDefault().unregister(this)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindHolderContent(holder, item)
        bindClickListeners(holder, item)
        bindIntegralEntrance(holder)

        // Keyed by layout position, so a later bind at the same position replaces the earlier
        // entry and the map holds one holder per position.
        registry.pageItems[holder.layoutPosition] = WallPaperHolder(holder, item)
    }

    override fun changeAdapterMode(mode: AdapterMode) {
        // The base call runs first so adapterMode is already updated when later binds read it in
        // bindHolderContent.
        super.changeAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                registry.pageItems.values.forEach {
                    showFloatPanel(it.holder, it.bean)
                    it.holder.getView<LockView>(R.id.lockView).visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                registry.pageItems.values.forEach {
                    hideFloatPanel(it.holder)
                    it.holder.getView<LockView>(R.id.lockView).visibility = View.VISIBLE
                    // Resetting on entry to text-lock mode means each page's lock starts fresh
                    // rather than in a state left from an earlier session.
                    it.holder.getView<LockView>(R.id.lockView).resetLockState()
                }
            }
            else-> {}
        }
    }
}
