/*
 * Builds a muted ExoPlayer on each call, with an empty listener. Each call creates a new player
 * that the caller must manage.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class VipProductViewVideoPlayer2(private val context: Context) : Function0<VideoPlayer> {
    override fun invoke(): VideoPlayer {
        return VideoPlayer.Builder(context).build().apply {
            // The value 1 is the ExoPlayer constant for repeating the current item.
            setRepeatMode(1)
            addListener(object : Player.Listener {

            })
            volume = 0f
        }
    }
}
