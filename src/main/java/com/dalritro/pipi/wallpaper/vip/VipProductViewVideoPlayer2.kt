package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import unnamed.PlayerListener
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class VipProductViewVideoPlayer2(private val context: Context) : Function0<VideoPlayer> {
    override fun invoke(): VideoPlayer {
        return VideoPlayer.Builder(context).build().apply {
            setRepeatMode(1)
            setPlayerListener(object : PlayerListener {

            })
            volume = 0f
        }
    }
}
