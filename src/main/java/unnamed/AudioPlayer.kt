/*
 * Plays one audio source at a time through an ExoPlayer: each play call frees the previous player,
 * builds a fresh one, loads the URI, attaches the caller's listener and starts playback; release
 * frees it.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class AudioPlayer {

    private var player: VideoPlayer? = null

    fun play(context: Context, resId: Int, mode: Player.Listener) {
        // The URI is a decoded prefix, the package name, a slash and the id, e.g. id 42 ends in
        // "/42".
        val uri = StringDecoder.decode("") + context.packageName + "/" + resId

        play(context, uri, mode)
    }

    fun play(context: Context, uriStr: String, mode: Player.Listener) {
        // A new player per call means listeners from earlier calls are not carried over.
        release()
        initPlayer(context)

        player?.let {
            val mediaItem = MediaItem.fromUri(uriStr)
            it.setMediaItem(mediaItem)
            it.prepare()
            it.addListener(mode)
            it.play()
        }
    }

    private fun initPlayer(context: Context) {
        val player = VideoPlayer.Builder(context).build()
        // Repeat mode 0 is ExoPlayer's repeat-off mode, so playback stops after one pass.
        player.repeatMode = 0
        player.setVolume(1.0f)
        this.player = player
    }

    fun release() {
        player?.release()
        player = null
    }
}
