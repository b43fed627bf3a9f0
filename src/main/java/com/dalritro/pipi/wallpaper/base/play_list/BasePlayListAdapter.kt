/*
 * A base list adapter in which all video rows share one lazily built ExoPlayer. convert stores a
 * PlayerItem for each bound layout position in mediaItems. playCurrent looks up the entry for
 * currentPosition(), chooses a local file or a streamed URL, and moves the player onto that row's
 * StyledPlayerView. releasePlayer frees the player and cancels downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import unnamed.Downloader
import com.google.android.exoplayer2.MediaItem
import unnamed.PlaybackHost
import unnamed.PlayerItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId),
    PlaybackHost {
    /**
     * Keyed by layout position and overwritten when a holder is bound again, so each entry
     * reflects the last item bound at that position.
     */
    override val mediaItems: HashMap<Int, PlayerItem> = HashMap()
    var playingUrl:String?=""

    abstract fun createMediaItem(helper: BaseViewHolder,item: T): PlayerItem
    val downloader : Downloader = Downloader()
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Built on first use of player. The looping repeat mode and the listener are set only once,
     * here.
     */
    private val playerLazy = lazy {
        VideoPlayer.Builder(context).build().apply {
            // loop the current item
            repeatMode = 1
            addListener(PlayerListener(this@BasePlayListAdapter))
        }
    }

    var currentWallpaper : WallPaperBean? = null
        private set

    val player: VideoPlayer
        get() = playerLazy.value

    public fun startPlayback(){
        player.play()
    }
    public fun pausePlayback(){
        player.pause()
    }

    public fun mute() {
        // Volume 0 silences the player but keeps it running. unmute restores full volume.
        player.setVolume(0.0F)
    }

    public fun unmute(){
        player.setVolume(1.0F)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        mediaItems[helper.layoutPosition] = createMediaItem(helper,item)
    }


    public fun playCurrent(){
        player.pause()
        resetPlayState()
        val index = currentPosition()

        // If nothing is recorded at this position, the method returns with the player left paused.
        val targetItem = mediaItems[index]?:return
        val filePath = targetItem.filePath
        val url = targetItem.url
        val helper = targetItem.holder

        // An existing file is played from disk. Otherwise a non-empty path queues a download to
        // that path and streams the URL for now. An empty path means nothing is played.
        val file = File(filePath)
        var mediaUri: Uri?
        if (file.exists()) {
            mediaUri = Uri.fromFile(file)
        } else {
            if (!TextUtils.isEmpty(filePath)) {
                val task = DownloadTask(filePath,url)
                downloader.download(task)
                mediaUri =Uri.parse(url)
            } else{
                mediaUri = null
            }
        }
        if(mediaUri==null)return
        player.prepare()
        val surfaceView = helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // Detaches the player from the previously used view so only one view is bound to the
        // shared player.
        playerViewRef?.get()?.player = null
        playerViewRef = WeakReference(surfaceView)
        surfaceView.player = player
        player.setMediaItem(MediaItem.fromUri(mediaUri))
    }

    fun clearCurrentWallpaper(){
        currentWallpaper = null
    }

    public fun releasePlayer(){
        // Any exception from releasing or cancelling is printed rather than passed to the caller.
        try {
            player.release()
            playerViewRef = null
            downloader.cancelAll()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
}
