/*
 * Plays the chosen video on a loop as a preview and, on submit, copies it into the app's external
 * files directory and asks WallPaperModuleHelper to set it as a live wallpaper. One ExoPlayer
 * follows the activity lifecycle: it is configured and prepared in initData, played in onStart,
 * paused in onStop, and stopped and released in onDestroy. The player is attached to the view only
 * once playback reports ready. savePicture starts the wallpaper request with request code 500, and
 * onActivityResult checks that same code to show the success dialog. Subclasses can replace the
 * preview view, turn view attachment off, or change savePicture.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.BitmapUtils
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import java.io.File
import java.io.IOException

open class MakeVideoActivity : MakeBaseActivity() {

    /**
     * The player is built on first access with this activity as its context, and initData is where
     * that first happens.
     */
    val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(
            this
        ).build()
    }

    /**
     * When this is false, the player still loads and plays but is never attached to a view.
     */
    private var playerViewEnabled = true

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun uploadType(): Int = 0

    override fun eventCategory(): String = KeyedTextHelper.resolveText("")

    override fun filePrefix(): String = KeyedTextHelper.resolveText("")

    override fun defaultEventName(): String = KeyedTextHelper.resolveText("")

    override fun uploadUrl() = KeyedTextHelper.resolveText("")

    override fun eventPage(): String = KeyedTextHelper.resolveText("")

    /**
     * This is 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    override fun maxSize(): Long = 50 * 1024 * 1024L


    /**
     * A released player can't be used again, so release is done only in the last lifecycle
     * callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    /**
     * By default this returns the makeVideoPlayer view from the layout, and it is called again
     * each time the player becomes ready.
     */
    open fun getPlayerView(): StyledPlayerView {
        var playerView = makeVideoPlayer
        return playerView
    }

    /**
     * The name is built from parameters.id, three resolved text pieces, and the file extension
     * that MimeTypeMap gives for the MIME type. savePicture computes the same name, so the copied
     * file and the wallpaper request refer to one file.
     */
    fun getOutputFileName(): String {
        val contentType =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(parameters?.mimeType)
        return StringBuffer(
            parameters?.id
        ).append(KeyedTextHelper.resolveText(""))
            .append(KeyedTextHelper.resolveText(""))
            .append(KeyedTextHelper.resolveText("")).append(contentType).toString()
    }

    @Throws(IOException::class)
    override fun submitWallpaper() {
        // The destination is a subdirectory of the app-specific external files directory, joined
        // to the output file name.
        val path = getExternalFilesDir(
            KeyedTextHelper.resolveText("")
        )?.absolutePath + File.separator + getOutputFileName()
        // If the copy succeeds, the path is logged and savePicture starts the wallpaper request;
        // otherwise onFailure from the base activity runs.
        if (BitmapUtils.copyFile(parameters?.path, path)) {
            Tag.logMessage(KeyedTextHelper.resolveText("") + path)
            savePicture()
        } else {
            onFailure()
        }
    }

    override fun initData() {
        super.initData()
        // REPEAT_MODE_ONE replays the single media item without end.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addListener(object : Player.Listener {
            // A playback error only shows a short toast, and nothing retries.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(
                    applicationContext, KeyedTextHelper.resolveText(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // This runs every time the state changes to ready, for example after rebuffering,
                // so the view settings are applied again each time.
                if (playbackState == Player.STATE_READY) {
                    if (isPlayerViewEnabled()) {
                        getPlayerView().useController = false
                        getPlayerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        getPlayerView().player = exoPlayer
                    }
                    exoPlayer.play()
                }
            }
        })
        // The !! throws if parameters or its path is null.
        exoPlayer.setMediaItem(MediaItem.fromUri(parameters?.path!!))
        exoPlayer.setVideoScalingMode(2)
        // The listener is added before prepare, so the first change to ready is not missed.
        exoPlayer.prepare()
    }

    open fun isPlayerViewEnabled(): Boolean {
        return playerViewEnabled
    }

    open fun setPlayerViewEnabled(playerViewEnabled: Boolean) {
        this.playerViewEnabled = playerViewEnabled
    }


    /**
     * The dialog appears only if a live wallpaper is already running. The request with code 500 is
     * sent in every case.
     */
    open fun savePicture() {
        if (WallPaperModuleHelper.isLiveWallpaperRunning(this)) {
            XPopup.Builder(this@MakeVideoActivity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this@MakeVideoActivity,
                        SetUpDialogType.success,
                        null,
                        defaultEventName()
                    )
                )
                .show()
        }
        WallPaperModuleHelper.setUserMakeWallpaper(this, getOutputFileName(), 500)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        resultIntent: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            resultIntent
        )
        // Only request code 500 is handled, and the result code is not checked; the dialog depends
        // only on a live wallpaper running after the return.
        if (requestCode == 500 && WallPaperModuleHelper.isLiveWallpaperRunning(
                this
            )
        ) {
            Log.e(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            XPopup.Builder(this@MakeVideoActivity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        this@MakeVideoActivity,
                        SetUpDialogType.success,
                        null,
                        defaultEventName()
                    )
                )
                .show()
        }
    }
}
