package unnamed

import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import android.content.Context
import com.google.android.exoplayer2.Player

class AudioPlayer {

    private var player: VideoPlayer? = null

    fun play(context: Context, resId: Int, mode: Player.u60f3u7545u7545u7545u8f6c) {
        val uri = StringDecoder.decode("") + context.packageName + "/" + resId

        play(context, uri, mode)
    }

    fun play(context: Context, uriStr: String, mode: Player.u60f3u7545u7545u7545u8f6c) {
        release()
        initPlayer(context)

        player?.let {
            val mediaItem = PlaybackItem.fromUri(uriStr)
            it.畅玩玩想(mediaItem)
            it.prepare()
            it.想转玩玩玩转转玩转(mode)
            it.play()
        }
    }

    private fun initPlayer(context: Context) {
        val player = VideoPlayer.Builder(context).build()
        player.repeatMode = 0
        player.setVolume(1.0f)
        this.player = player
    }

    fun release() {
        player?.release()
        player = null
    }
}
