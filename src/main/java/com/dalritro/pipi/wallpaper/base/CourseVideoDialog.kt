/*
 * Full-screen popup that plays the video URL of its course type, with sound and on-screen
 * controls, plus a close button. The player is built when onCreate attaches it to the view, and it
 * is paused and released on dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_course_video.view.*
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class CourseVideoDialog(var mContext: Context, var type: CourseType) :
    BaseFullScreenPopupView(mContext) {

    /**
     * Nothing is built until first access, and playback starts as soon as the player is prepared.
     */
    private val videoPlayer by lazy {
        VideoPlayer.Builder(mContext).build().apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            val mediaItem = MediaItem.fromUri(type.url)
            setMediaItem(mediaItem)
            setVolume(1.0f)
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener {
            dismiss()
        }
        playerView.apply {
            useController = true
            resizeMode = 0
            player = videoPlayer
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId() = R.layout.dialog_course_video

}
