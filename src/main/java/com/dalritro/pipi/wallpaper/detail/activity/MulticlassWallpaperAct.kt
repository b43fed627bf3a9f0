/*
 * Builds and previews the list of wallpapers that the multi-wallpaper feature rotates through,
 * then saves that list with the chosen sound and auto-switch settings. loadData fills wallpapers
 * from saved state plus an intent extra, or from a JSON list extra alone, and always appends one
 * placeholder bean (isOccupy true) as the last entry. The placeholder opens the recommend dialog,
 * and new picks from EventBus are inserted in front of it. Scrolling or removing an item goes
 * through previewPosition, whose 500 ms handler message picks the holder that the single shared
 * ExoPlayer draws into. Saving first passes through checkRightsThen, which may show a rewarded ad.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperListAct.PostType
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct

import com.lxj.xpopup.XPopup
import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccessibilityHelper
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.ModuleRefreshEvent
import unnamed.PageTagUtils
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.video.VideoSize
import unnamed.WallPaperHolder
import unnamed.WallPaperListState
import unnamed.WallpaperIndexEvent
import unnamed.WallpaperSelectEvent

/**
 *
 * @description 多分类视频静动态壁纸的预览设置页面
 */
class MulticlassWallpaperAct : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    /***
     * 待更新壁纸的索引因为需要用来更新滑动到哪一个位置，所以用于提供数据
     */
    var currentIndex: Int = 0

    var multiclassAdapter: MulticlassAdapter = MulticlassAdapter()
    /**
     * Backing list handed to the adapter in initData; filled in loadData, so it must be loaded
     * before initData and initRecyclerView run.
     */
    var wallpapers = arrayListOf<WallPaperBean>()

    /**
     * Offers the four auto-switch intervals set in initRecyclerView; its selectedPosition is what
     * setWallpaper saves when auto mode is on.
     */
    var autoModeAdapter: AutoModeListAdapter = AutoModeListAdapter()

    /**
     * 标记当前的设置是否发生变化，如果变化，那么页面关闭的时候需要提示用户是否需要继续设置。
     */
    private var modified: Boolean = false


    // 播放器管理
    val exoPlayer: VideoPlayer by lazy {
        // Built lazily on first use (the listener added in bindClickListeners) and shared by every
        // item; only one TextureView is attached at a time, in switchPlayback.
        VideoPlayer.Builder(this).build().apply {
            // 单曲循环
            setRepeatMode(1)
            setVolume(0f)
        }
    }

    /**
     * Receives the debounced messages from previewPosition: arg1 becomes currentIndex, which
     * setWallpaper later saves as pageIndex. A message whose obj is not a WallPaperHolder, or any
     * failure while switching, is swallowed.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val item = msg.obj as WallPaperHolder
                currentIndex = msg.arg1
                switchPlayback(item)
            } catch (empty: Exception) {
            }
        }
    }

    /**
     * Holder whose TextureView is attached to the player; switchPlayback uses it to detach and
     * restore the cover, and the player listener uses it to hide the cover and rescale the video.
     */
    private var playingItem: WallPaperHolder? = null


    override fun onStart() {
        super.onStart()
        // Reports a page-view event each time the page becomes visible, not only on first
        // creation.
        EventTracker.report(
            StringDecoder.decode(""), EventTracker.buildPayload(
                actionGroup = StringDecoder.decode(""),
                actionTag = StringDecoder.decode(""),
                actionDetail = StringDecoder.decode("")
            )
        )
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Keeps a reference to the activity for use as the dialog host inside the click lambdas.
        val mAct = this
        tvCourse.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode("")
                )
            )
            AccessibilityHelper.showPermissionDialog(mAct)
        }
        //click 收藏壁纸列表元素
        imgCol.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode(""),
                    positionSub = StringDecoder.decode("")
                )
            )
            //跳转到壁纸列表
            openList(PostType.COL)
        }
        //单击 下载的壁纸列表元素
        imgDown.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode(""),
                    positionSub = StringDecoder.decode("")
                )
            )
            //跳转到壁纸列表
            openList(PostType.DOWNLOAD)
        }
        //imgHistory
        imgHistory.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode(""),
                    positionSub = StringDecoder.decode("")
                )
            )
            //跳转到壁纸列表
            openList(PostType.HISTORY)
        }
        multiclassAdapter.setOnItemClickListener { adapter, view, position ->
            this.onAddSlotClick(adapter as MulticlassAdapter, view, position)
        }
        //壁纸被移除后重新预览对应位置
        multiclassAdapter.setOnCloseClickListener(object : Callback3<Int> {
            // The removal is applied in the adapter right away; the preview waits 500 ms, long
            // enough for the item that slides into this index to be laid out.
            override fun call(position: Int) {
                onItemPosition(position)
            }

            fun onItemPosition(current: Int) {
                multiclassAdapter.removeAt(current)
                // Keeps the shared count in the companion in step with the removal, so
                // canAddWallpapers still sees the right number of wallpapers.
                setLastIndex(getLastIndex() - 1)
                handler.postDelayed({
                    // Previews the same index, which now holds the item after the removed one, or
                    // the placeholder if the last real item was removed.
                    previewPosition(current)
                }, 500)
            }
        })

        tvSet.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode("")
                )
            )
            onSetClick()
        }
        //壁纸设置点击返回

        imgBack.setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode("")
                )
            )
            onBackPressed()
        }

        //实时的监听是否滑动停止
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only once scrolling has fully stopped; during a fling the preview would keep
            // changing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //放下就设置当前播放的是哪一个
                    if (rcvList == null) return
                    // With the snap helper, this is the centred item. It is NO_POSITION (-1) when
                    // no item is completely visible, and previewPosition then ignores it.
                    val findLastCompletelyVisibleItemPosition =
                        (rcvList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    previewPosition(findLastCompletelyVisibleItemPosition)
                }
            }
        })
        // One listener serves every item, since only the holder in playingItem is attached to the
        // player at a time.
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // 3 为播放器准备就绪
                if (state == 3) {
                    // 准备好后隐藏封面
                    Tag.log(StringDecoder.decode(""))
                    // The cover stays visible until the first frame is ready, so a blank
                    // TextureView is never shown.
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.setVisibility(View.GONE)
                }
            }

            // Runs when the video size becomes known and rescales the current item's TextureView
            // to fill it without stretching.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)?.let {

                    val height: Float = it.getMeasuredHeight().toFloat()
                    val width: Float = it.getMeasuredWidth().toFloat()
                    val videoHeight: Float = videoSize.height.toFloat()
                    val videoWidth: Float = videoSize.width.toFloat()
                    applyVideoTransform(it, width, height, videoWidth, videoHeight)
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }
        })

        // Only marks the choice and redraws the list; the mode is saved in setWallpaper.
        autoModeAdapter.setOnItemClickListener { adapter, view, position ->
            modified = true
            autoModeAdapter.selectedPosition = position
            autoModeAdapter.notifyDataSetChanged()
        }
        //切换声音开关
        cbVoice.setOnClickListener {
            modified = true
            // Works out the new state by inverting the current one, so the event and the box both
            // get the value after the click.
            val checked = !cbVoice.isChecked()
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode(""),
                    position = StringDecoder.decode(if (checked) "" else "")
                )
            )
            cbVoice.setCheck(checked)
        }
        // Toggling auto mode also shows or hides the interval list, and the event records the
        // description of the currently selected interval.
        cbAutoMode.setOnClickListener {

            modified = true
            // Stays empty if the selected position cannot be found in the adapter data.
            var autoName: String = ""
            try {
                val autoMode = autoModeAdapter.data.get(autoModeAdapter.selectedPosition)
                autoName = autoMode.des
            } catch (empty: Exception) {
            }
            val checked = !cbAutoMode.isChecked()
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode(""),
                    position = StringDecoder.decode(if (checked) "" else ""),
                    positionSub = autoName
                )
            )
            cbAutoMode.setCheck(checked)
            setMultiModeListVisible(cbAutoMode.isChecked())
        }
    }

    /**
     * Moves the shared player from the previous holder to item. The old holder gets its cover back
     * and loses the texture, and the new holder's source is loaded and started. If resolveUri
     * gives null, nothing plays and the cover stays shown.
     */
    private fun switchPlayback(item: WallPaperHolder) {
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        }

        playingItem?.let {
            //清除选中的状态
            exoPlayer.clearVideoTextureView(it.holder.itemView.findViewById<TextureView>(R.id.playerView))
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        playingItem = item
        val bindingView = item.holder.itemView.findViewById<TextureView>(R.id.playerView)
        exoPlayer.setVideoTextureView(bindingView)
        val uri = resolveUri(item.bean)
        if (null != uri) {
            exoPlayer.apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
                play()
            }
        }
        playingItem = item
    }

    /**
     * 获取正常数据
     */
    private fun getRealWallpapers(): ArrayList<WallPaperBean> {
        // Keeps every bean except placeholders, so the result is the set of wallpapers that can
        // actually be saved.
        val dataLists = multiclassAdapter.data
        val list = arrayListOf<WallPaperBean>()
        for (bean in dataLists) {
            if (!bean.isOccupy) {
                list.add(bean)
            }
        }
        return list
    }

    /**
     * Debounces previews: every call drops any pending message (and any posted runnable) on the
     * handler and queues a new one 500 ms later, so only the last position reached is played.
     * Indexes outside the holder list are ignored.
     */
    private fun previewPosition(current: Int) {
        if (current < 0 || current >= multiclassAdapter.holders.size) return
        val item = multiclassAdapter.holders.get(current)
        Tag.log("${StringDecoder.decode("")}$current${StringDecoder.decode("")}${item?.bean?.wallpaperName}")
        // Clears everything queued on this handler, including the delayed preview that the close
        // listener posts.
        handler.removeCallbacksAndMessages(null)
        val message = handler.obtainMessage(4096)
        message.obj = item
        message.arg1 = current
        handler.sendMessageDelayed(message, 500)
    }


    /**
     * Used for every entry except the video-community page tag. It starts from the saved list and
     * adds the bean from the intent extra if it parses. Example: with 3 saved wallpapers,
     * lastIndex becomes 3, the bean goes to index 3 and the placeholder to index 4.
     */
    private fun loadInitialData() {
        wallpapers.clear()
        //加载所有数据
        MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.wallPapers?.let {
            wallpapers.addAll(it)
        }
        // A missing or unparsable extra leaves wallPaperBean null, so only the saved list and the
        // placeholder are shown.
        val extra: String? = intent.getStringExtra(beanExtraKey)
        val wallPaperBean: WallPaperBean? = try {
            GsonUtils.fromJson(extra, WallPaperBean::class.java)
        } catch (error: Exception) {
            null
        }
        lastIndex = wallpapers.size
        wallPaperBean?.let {
            wallpapers.add(it)
        }
        //添加一个空取的壁纸
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * Used when the page tag is VIDEO_COMMUNITY. It ignores the saved list and shows only the
     * beans from the JSON list extra, followed by the placeholder.
     */
    private fun loadListFromIntent() {
        wallpapers.clear()
        //加载所有数据
        val extra: String? = intent.getStringExtra(listExtraKey)
        val wallPaperBeans: ArrayList<WallPaperBean>? = try {
            GsonUtils.fromJson(extra, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (error: Exception) {
            null
        }
        // The list was just cleared, so this always sets the shared count to 0 on this path.
        lastIndex = wallpapers.size
        wallPaperBeans?.let {
            wallpapers.addAll(it)
        }
        //添加一个空取的壁纸
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    private fun openList(type: PostType) {
        // Passes the index of the last entry, which is the placeholder slot, clamped to 0 when the
        // adapter is empty.
        var current = multiclassAdapter.data.size - 1
        if (current < 0) current = 0
        val intent = Intent(this, MulticlassWallpaperListAct::class.java).apply {
            putExtra(MulticlassWallpaperListAct.listTypeKey, type.code)
            putExtra(StringDecoder.decode(""), current)
        }
        startActivity(intent)
    }

    private fun onAddSlotClick(adapter: MulticlassAdapter, view: View, position: Int) {
        // Only the placeholder slot reacts to a tap; taps on real wallpapers are ignored here.
        if (adapter.data.get(position).isOccupy) {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildPayload(
                    actionGroup = StringDecoder.decode(""),
                    actionTag = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionDetail = StringDecoder.decode("")
                )
            )
            XPopup.Builder(this).isDestroyOnDismiss(true)
                .asCustom(RecommendWallpaperDialog(this)).show()
        }
    }

    private fun onSetClick() {
        // At least two real wallpapers are needed. The placeholder is not counted, so one real
        // item plus the placeholder is rejected.
        if (getRealWallpapers().size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        checkRightsThen { setWallpaper() }
    }

    private fun checkRightsThen(action: () -> Unit) {
        // 功能场景：多分类静动态壁纸 权益判断
        val canSetDirectly = !AdManager.canShowAd() || AppStateManager.shouldShowPrompt()
        if (canSetDirectly) {
            action.invoke()
            return
        }
        // Otherwise the user first confirms in the support dialog, and action runs only after the
        // ad flow ends.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity = this@MulticlassWallpaperAct,
            eventHelper = EventHelper().apply {
                bean = PetDetailAct.currentBean
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                fromPage = StringDecoder.decode("")
            },
            callback = object : AdCallback {
                override fun onAction() {
                    AppStateManager.trackEvent(StringDecoder.decode(""), 1)
                    // action runs as soon as the ad loads, or when loading fails. If the ad was
                    // dismissed without a load callback, it runs on dismissal instead.
                    AdSlot2.AdBuilder(AdTag.AD_44027)
                        .enableShowWhenLoaded()
                        .container(AdState2())
                        .listener(object : AdListener2() {
                            // Set on load so that onAdDismissed does not run action a second time.
                            private var done = false

                            override fun onAdLoaded(ad: AdSlot2) {
                                done = true
                                action.invoke()
                            }

                            override fun onAdFailed(ad: AdSlot2) {
                                action.invoke()
                            }

                            override fun onAdShown(ad: AdSlot2) {
                                AppStateManager.reportEvent()
                            }

                            override fun onAdDismissed(ad: AdSlot2) {
                                AppStateManager.reportEvent()
                                if (!done) action.invoke()
                            }
                        }).build()
                        .show(this@MulticlassWallpaperAct)
                }
            }
        )
    }

    /**
     * Clears modified so that a later back press closes the page without the confirm dialog.
     */
    private fun onSetSuccess() {
        //显示设置成功的弹框
        modified = false
        WallPaperModuleHelper.showSettingSuccessfulDialog(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            getPageTag()
        )
    }

    override fun loadData() {
        super.loadData()
        // Registered here and unregistered in onDestroy; the two onMessageEvent handlers depend on
        // it.
        EventBus.getDefault().register(this)
        // The page tag decides which extra is read: only VIDEO_COMMUNITY reads the list extra, so
        // a list sent with another referrer is ignored.
        if (getPageTag() == PageTag.VIDEO_COMMUNITY) {
            loadListFromIntent()
        } else {
            loadInitialData()
        }
    }

    override fun initData() {
        super.initData()
        multiclassAdapter.setNewData(wallpapers)
    }


    /**
     * Sets up the snapping gallery of wallpapers and the interval list. It restores both switches
     * from saved settings and scrolls to the last real wallpaper.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        //记载当前已经选中的壁纸
        rcvList.layoutManager = GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvList.addItemDecoration(HorizontalDecoration())
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = multiclassAdapter
        rcvMultiModeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        autoModeAdapter.setNewData(mutableListOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))
        //声音设置
        cbVoice.setCheck(!WallPaperModuleHelper.isVipFree())
        // The interval list is shown only while auto mode is checked.
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        setMultiModeListVisible(cbAutoMode.isChecked())
        // wallpapers.size - 2 is the last real wallpaper, just before the placeholder. Example: 3
        // real items plus the placeholder gives position 2; a list holding only the placeholder
        // clamps to 0.
        var current = wallpapers.size - 2
        if (current < 0) current = 0
        rcvList.smoothScrollToPosition(current)
    }


    private fun setMultiModeListVisible(show: Boolean) {
        rcvMultiModeList.visibility = if (show) View.VISIBLE else View.GONE
    }



    /**
     * Single-choice list of auto-switch intervals. The row at selectedPosition gets the
     * highlighted background and text colour, and every other row gets the plain style.
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        /**
         * Defaults to the first interval and is changed only by the item click listener set in
         * bindClickListeners.
         */
        var selectedPosition = 0
        override fun convert(helper: BaseViewHolder, item: AutoMode) {
            val tvDes = helper.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            //选中的背景
            if (helper.layoutPosition == selectedPosition) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        /**
         * 当前选中的模式
         */
        fun getSelectedMode(): AutoMode = data.get(selectedPosition)
    }


    /**
     * The real-wallpaper check is repeated because this can run later, from the ad callbacks,
     * after the list may have changed. The switches are saved first, then the list and
     * currentIndex are handed to MulticlassWallpaperSetHelper.
     */
    private fun setWallpaper() {
        val list = getRealWallpapers()
        if (list.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The sound box is stored inverted: checked sound saves setVipFree(false), matching the
        // way initRecyclerView reads it back.
        WallPaperModuleHelper.setVipFree(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        if (cbAutoMode.isChecked()) {
            // The interval is saved only when auto mode is on; otherwise the previously saved mode
            // is left as it is.
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.getSelectedMode())
        }
        Tag.log(StringDecoder.decode(""))
        val state = WallPaperListState()
        state.pageIndex = currentIndex
        state.wallPapers = list
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, state)
    }


    /**
     * Inserts wallpapers picked on another page in front of the placeholder, capped at 10 real
     * wallpapers in total. It marks the page modified, scrolls to the first new item and
     * broadcasts the new count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperSelectEvent) {
        runOnUiThread {
            try {
                modified = true
                Tag.log(StringDecoder.decode("") + event)
                val wps = event.wallpapers
                val size = wps.size
                val listOfCurrentWallpapers = multiclassAdapter.data
                // Current size minus one excludes the placeholder. Example: 8 real plus the
                // placeholder (9) with 3 new gives 3 + 9 - 1 = 11 > 10, so nothing is added.
                if ((size + listOfCurrentWallpapers.size - 1) > 10) {
                    //不能添加
                    return@runOnUiThread
                }
                // The index where the first new wallpaper will land, which is also the scroll
                // target.
                val previous = listOfCurrentWallpapers.size - 1
                //因为要存储的东西就是最后一个
                listOfCurrentWallpapers.addAll(listOfCurrentWallpapers.size - 1, wps)
                // After the insert, size - 1 is the number of real wallpapers. Example: 4 real
                // plus 3 added gives 8 entries and lastIndex 7.
                lastIndex = listOfCurrentWallpapers.size - 1
                multiclassAdapter.notifyDataSetChanged()
                //滑动到添加的位置
                rcvList.smoothScrollToPosition(previous)
                EventBus.getDefault().post(WallpaperIndexEvent(lastIndex))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * With unsaved changes, the dialog either closes the page through the superclass or starts the
     * same save flow as the Set button.
     */
    override fun onBackPressed() {
        if (modified) {
            MakeSure4UseMulticlassWallpaperDialog.show(
                activity = this@MulticlassWallpaperAct,
                closeCallBack = {
                    super@MulticlassWallpaperAct.onBackPressed()
                },
                useCallback = {
                    onSetClick()
                }
            )
        } else {
            super.onBackPressed()
        }

    }


    /**
     * Chooses the playback source in a fixed order: the cached file, then the saved wallpaper
     * file, then videoUrl when it is not empty, and otherwise downloadUrl.
     */
    private fun resolveUri(bean: WallPaperBean): Uri? {
        //先检测是否有保存下来的壁纸资源
        val cachePath = WallPaperModuleHelper.getWallpaperCachePath(this, bean)
        val file = File(cachePath)
        var uri: Uri? = if (file.exists()) {
            Uri.fromFile(file)
        } else null
        if (null == uri) {
            val cachePath = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
            val file = File(cachePath)
            if (file.exists()) uri = Uri.fromFile(file)
        }
        if (null == uri) {
            //检测是否有视频地址
            val resultUri: String? = bean.videoUrl
            uri = if (!TextUtils.isEmpty(resultUri)) {
                Uri.parse(resultUri)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }
        return uri

    }


    /**
     * Applies centre-crop to the TextureView. postScale undoes the view's stretch to its own size,
     * the larger of the two scale factors covers the whole view, and the translate centres the
     * overflow. Example: a 1080x1920 view showing a 1920x1080 video gives scaleX 0.5625 and scaleY
     * 1.78. Width is scaled to 3413 and shifted by about -1167, and height stays 1920.
     */
    private fun applyVideoTransform(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        try {
            val matrix = Matrix()
            // 计算需要的缩放比例
            val scaleX = viewWidth / videoWidth
            val scaleY = viewHeight / videoHeight

            // 设置变换矩阵
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            // Picking the larger factor makes the video fill both dimensions, and the extra along
            // the other axis is cropped evenly on both sides.
            if (scaleX < scaleY) {
                // 视图比视频更宽，裁剪左右
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                // 视图比视频更高，裁剪上下
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleX) / 2)
            }

            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (exception: Exception) {
        }
    }

    companion object {
        /**
         * Uses the shared count from getLastIndex, so it is only accurate while that count is kept
         * in step by this activity (load, insert and remove).
         */
        fun canAddWallpapers(size: Int): Boolean {
            if ((getLastIndex() + size) > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            } else {
                return true
            }
        }


        /**
         * Keys for the single-bean and list extras; startWithBean and startWithList write them,
         * and loadInitialData and loadListFromIntent read them.
         */
        var beanExtraKey: String = StringDecoder.decode("")
        var listExtraKey: String = StringDecoder.decode("")
        /**
         * When 10 or more wallpapers are already saved, it shows a toast and drops the bean, but
         * still opens the page with the saved list.
         */
        fun startWithBean(context: Context, wallPaperBean: WallPaperBean?, referrer: PageTag = PageTag.UNKNOWN) {
            var bean = wallPaperBean
            val wallpapers: ArrayList<WallPaperBean> = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.wallPapers
                ?: arrayListOf()
            if (wallpapers.size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                bean = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, referrer)
            //如果有bean的话就添加对象
            bean?.let {
                intent.putExtra(beanExtraKey, GsonUtils.toJson(it))
            }
            context.startActivity(intent)
        }

        /**
         * 直接以列表的方式启动列表
         */
        fun startWithList(
            context: Context,
            list: java.util.ArrayList<WallPaperBean>,
            referrer: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, referrer)
            // The list travels as JSON and is read back only when the page tag is VIDEO_COMMUNITY,
            // which is the default referrer here.
            intent.putExtra(listExtraKey, GsonUtils.toJson(list))
            context.startActivity(intent)
        }

        /**
         * Shared across instances as companion state; it holds the count of real wallpapers that
         * canAddWallpapers and the other pages rely on.
         */
        private var lastIndex = 0
        /**
         * Runs once when the activity is destroyed and is then reset to a no-op, so each assigned
         * callback fires at most once.
         */
        var destroyCallback: () -> Unit = {}

        fun setLastIndex(lastIndexBean: Int) {
            this.lastIndex = lastIndexBean
        }

        fun getLastIndex(): Int {
            return this.lastIndex
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When this request returns, the success dialog is shown only if a live wallpaper is now
        // running.
        if (requestCode == 50005) {
            val show = WallPaperModuleHelper.isLiveWallpaperRunning(this)
            if (show) onSetSuccess()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        exoPlayer.release()
        // Drops pending previews so that no queued message tries to switch playback on the
        // released player.
        handler.removeCallbacksAndMessages(null)
        destroyCallback()
        destroyCallback = {}
    }

    /**
     * A refresh event counts as a successful save: it clears modified and shows the success
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModuleRefreshEvent) {
        if (event.isRefresh) {
            onSetSuccess()
        }
    }
}
