/*
 * Drives one shared video player for a paged wallpaper detail list. When a page becomes the fully
 * visible one, updateVisibleItems pauses the player, resets the neighbouring pages' cover images
 * and ad containers, and binds the player to the current page's player view. It plays the cached
 * file if there is one, or otherwise streams a remote URL while a download and an ad start. Page
 * holders are looked up by adapter position in pageItems, which callers fill, and loadPage polls
 * through a Handler until the requested index appears. The player's ready-state callback hides the
 * page's progress and cover, records the play start time on currentBean and starts playback, and
 * reportPlayDuration later reads that time.
 */
package unnamed

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

/**
 * context and adapter must be assigned before loadPage or updateVisibleItems do anything, and
 * release ends the controller's use of the player.
 */
class PreviewVideoController {

    /**
     * While null, initPlayer and updateVisibleItems return without doing anything.
     */
    var context: Context? = null
    /**
     * Held weakly so the controller does not keep a recycled page view alive. It is used to detach
     * the player from the previous view and is cleared by release.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Created lazily by initPlayer and reused for every page. It is null again after release, so a
     * later playVideo builds a new one.
     */
    var player: VideoPlayer? = null
    /**
     * Keyed by adapter position. Lookups use the first completely visible position and its
     * neighbours at minus one and plus one.
     */
    var pageItems: HashMap<Int, WallPaperHolder> = hashMapOf()
    /**
     * Replaced in the ready callback only when the playing item's id differs, so repeated ready
     * events for one item keep its first start time. Cleared by reportPlayDuration and
     * clearCurrentBean.
     */
    var currentBean: WallPaperBean? = null
        private set

    var adapter: BaseDetailAdapter? = null
    /**
     * Sent with the play duration event, with null sent as an empty string.
     */
    var currentUrl: String? = ""

    /**
     * Makes sure the player exists, moves it from the previously bound view to this holder's
     * surfaceView, then sets the new media item. Any exception, such as a missing view, is
     * swallowed.
     */
    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val frameLayout = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Detaching the old view first means the single player renders into only one page at a
            // time.
            playerViewRef?.get()?.player = null
            playerViewRef = WeakReference(frameLayout)
            frameLayout.player = player

            player?.run {
                setMediaItem(MediaItem.fromUri(uri))
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Builds the player only once, because later calls return at the null check. The listener
     * below is attached once per player instance.
     */
    private fun initPlayer() {
        if (context == null) return
        if (player != null) return

        player = context?.let {
            VideoPlayer.Builder(it).build()
        }
        player?.run {
            // Loops the single item, so the wallpaper video replays instead of stopping.
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.logi(StringDecoder.decode(""))
                }

                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                    super.onMediaMetadataChanged(mediaMetadata)
                    Tag.logi(
                        StringDecoder.decode("") + mediaMetadata.title + StringDecoder.decode("") + mediaMetadata.artist
                    )
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Tag.logi(StringDecoder.decode("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_IDLE) {
                        Tag.logi(StringDecoder.decode(""))
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        Tag.logi(StringDecoder.decode(""))
                    } else if (playbackState == Player.STATE_READY) {
                        // The page handled here is the first completely visible position at the
                        // time the event fires, which is not necessarily the page the media was
                        // bound to.
                        Tag.logi(StringDecoder.decode(""))
                        //开始播放
                        try {
                            adapter?.run {
                                val position = recyclerView.layoutManager as LinearLayoutManager
                                val current = position.findFirstCompletelyVisibleItemPosition()
                                // This return leaves the whole callback, so when no holder is
                                // registered for that position the play call further down is
                                // skipped as well.
                                if (!pageItems.containsKey(current)) return
                                val wpHolder = pageItems[current]
                                wpHolder?.holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                wpHolder?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                wpHolder?.run {
                                    val item = wpHolder.bean ?: return@run
                                    // Example: ready events for item 5 and then for item 5 again
                                    // keep the first startPlayTime, while a switch to item 7
                                    // replaces currentBean and restarts the clock.
                                    if (currentBean == null || currentBean?.id != item.id) {
                                        currentBean = item
                                        val startPlayTime = System.currentTimeMillis()
                                        item.startPlayTime = startPlayTime
                                        Tag.log(
                                            StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + startPlayTime,
                                            StringDecoder.decode("")
                                        )

                                    }
                                    // Fires on every ready event for a registered page, including
                                    // repeats for the same item.
                                    EventTracker.track(
                                        StringDecoder.decode(""), EventTracker.buildEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            null,
                                            StringDecoder.decode(""),
                                            null,
                                            item.id.toString(),
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // Exceptions in the block above are swallowed, so this still runs in every
                        // case except the early return.
                        if (player?.isPlaying != true) {
                            player?.play()
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        Tag.logi(StringDecoder.decode(""))
                    }
                }
            })
            prepare()
        }
    }

    /**
     * Works only when the adapter's wallpaperType is 0, and a null adapter also counts as 0. An
     * index that is not registered yet is polled every 10 ms through handler, and a registered one
     * refreshes at once.
     */
    fun loadPage(index: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!pageItems.containsKey(index)) {
            val msg = handler.obtainMessage(MSG_LOAD, index, 0)
            handler.sendMessageDelayed(msg, 10)
        } else {
            updateVisibleItems()
        }
    }

    /**
     * Only channel type 212 shows an ad. The ad's tag is the holder's ad container. On load, the
     * container is emptied and given a 296 by 286 dp framed child with 16 dp padding on the top
     * and both sides, and the ad is displayed there.
     */
    private fun showAd(activity: Activity, holder: BaseViewHolder) {
        if (AppStateManager.matchesChannelType(212)) {
            val container = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            AdSlot2.AdBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
                .tag(container)
                .listener(object : AdListener2() {
                    override fun onAdLoaded(ad: AdSlot2) {
                        (ad.tag as? ViewGroup)?.apply {
                            removeAllViews()
                            val frameLayout = FrameLayout(activity)
                            frameLayout.background =
                                activity.resources?.getDrawable(com.telvalio.tcbz.R.drawable.bg_white_c16)
                            frameLayout.run {
                                setPadding(
                                    ConvertUtils.dp2px(16f),
                                    ConvertUtils.dp2px(16f),
                                    ConvertUtils.dp2px(16f),
                                    0
                                )
                            }
                            addView(
                                frameLayout,
                                FrameLayout.LayoutParams(
                                    ConvertUtils.dp2px(296f),
                                    ConvertUtils.dp2px(286f)
                                )
                            )
                            val adState = AdState2().apply {
                                this.container = frameLayout
                            }
                            ad.display(activity, adState)
                        }
                    }
                })
                .build()
                .show(activity)

        }
    }

    // Re-posts itself until the page item for the index is registered, then refreshes the visible items.
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        // Bound to the looper of the thread that creates the controller, and the !! throws if that
        // thread has none. Polling has no limit: it keeps re-posting every 10 ms until the index
        // is registered or release clears the queue.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD -> {
                    val index = msg.arg1
                    if (!pageItems.containsKey(index)) {
                        val msg = obtainMessage(MSG_LOAD, index, 0)
                        sendMessageDelayed(msg, 10)
                    } else {
                        updateVisibleItems()
                    }
                }
            }
        }
    }

    fun play() {
        player?.play()
    }

    fun mute() {
        player?.volume = 0f
    }

    fun unmute() {
        player?.volume = 1f
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Pauses first so the previous page's video stops even if nothing new plays. A cached file is
     * played locally. Otherwise the cover and progress are shown, the ad is requested, a download
     * starts, and the video is streamed.
     */
    fun updateVisibleItems() {
        if (context == null) return
        player?.pause()
        if (adapter == null) return
        val position = adapter!!.recyclerView.layoutManager as LinearLayoutManager
        val current = position.findFirstCompletelyVisibleItemPosition()
        // Example: current position 3 resets pages 2 and 4. With no completely visible item the
        // position is -1, so only key 0 can match and nothing plays.
        if (pageItems.containsKey(current - 1)) {
            pageItems[current - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            pageItems[current - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            pageItems[current - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        if (pageItems.containsKey(current + 1)) {
            pageItems[current + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            pageItems[current + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            pageItems[current + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        Tag.logi(StringDecoder.decode(""))
        if (pageItems.containsKey(current)) {
            val wpHolder = pageItems[current]
            val holder = wpHolder?.holder ?: return
            val item = wpHolder.bean ?: return

            // The pulse effect on the set-wallpaper button appears only for channel type 227.
            if (AppStateManager.matchesChannelType(227)) {
                holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
            // Whether a file exists at this cache path decides between local playback and
            // streaming.
            val wallPaperPath =
                WallPaperModuleHelper.getWallpaperCachePath(context!!, item)
            val file = File(wallPaperPath)
            if (file.exists()) {
                Tag.logi(StringDecoder.decode("") + item.designer)
                playVideo(Uri.fromFile(file), holder)
            } else {
                Tag.logi(StringDecoder.decode("") + item.designer)
                if (pageItems.containsKey(current)) {
                    pageItems[current]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                        ?.visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
                        View.VISIBLE
                    showAd(adapter!!.activity, holder)
                }
                // The download runs alongside streaming and starts again each time an uncached
                // page becomes current.
                DownloadHelper.startDownload(item)
                val videoUrl = item.videoUrl
                // A null or empty videoUrl falls back to downloadUrl.
                if (!TextUtils.isEmpty(videoUrl)) {
                    playVideo(Uri.parse(videoUrl), holder)
                } else {
                    playVideo(Uri.parse(item.downloadUrl), holder)
                }
            }
        }
    }


    /**
     * Reports the elapsed milliseconds since the start time set in the ready callback. For
     * example, a start of 1000 and an end of 4500 report 3500. Nothing is reported when the start
     * is 0 or the clock is not past it, but currentBean is cleared in both cases.
     */
    fun reportPlayDuration() {
        if (currentBean == null) return
        val endTime = System.currentTimeMillis()
        val startPlayTime = currentBean?.startPlayTime ?: 0L
        if (startPlayTime != 0L && endTime > startPlayTime) {
            val playDuration = endTime - startPlayTime
            Tag.log(
                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + playDuration,
                StringDecoder.decode("")
            )
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    playDuration.toString(),
                    currentBean?.id.toString(),
                    AppStateManager.getFirstDayFlag().toString(),
                    currentUrl ?: "",
                )
            )
        }
        currentBean = null
    }

    fun clearCurrentBean() {
        currentBean = null
    }

    /**
     * Pending load messages are removed first, so polling cannot call updateVisibleItems after the
     * player is gone. The duration is reported last and does not depend on the player. Any
     * exception is swallowed.
     */
    fun release() {
        try {
            Tag.logi(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayDuration()
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * The what value that identifies load-polling messages in handler.
         */
        private const val MSG_LOAD = 0x00010001
    }

}
