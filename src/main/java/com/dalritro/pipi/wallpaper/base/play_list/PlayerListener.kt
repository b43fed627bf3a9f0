package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player
import unnamed.PlaybackHost

/**
 * The play list's player listener: once the first frame of the current video is rendered, the host
 * hides its cover (startPlayback2).
 */
class PlayerListener(private val host: PlaybackHost) : Player.Listener {
    override fun onRenderedFirstFrame() {
        host.startPlayback2()
    }
}
