/*
 * Plays a wooden fish sound from the app's raw resources. Each play call releases the previous
 * player, builds a fresh ExoPlayer with no repeat and full volume, loads a URI made from a
 * resolved prefix, the package name and the resource id, and then prepares and starts it.
 */
package unnamed

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

/**
 * 木鱼音效播放器
 */
class WoodenFishSoundPlayer {
    private var player: VideoPlayer? = null;

    private fun createPlayer(context: Context) {
        val newPlayer = VideoPlayer.Builder(context)
            .build()
        newPlayer.repeatMode = Player.REPEAT_MODE_OFF
        newPlayer.volume = 1f
        player = newPlayer;
    }

    fun release() {
        // Does nothing when no player exists, so this can be called repeatedly.
        player?.release();
        player = null;
    }

    fun play(context: Context, sound: WoodenFishSound) {
        // Stops any sound still playing, so rapid calls restart playback instead of overlapping.
        release()
        createPlayer(context);
        val currentPlayer = player ?: return
        val mediaItem = MediaItem.fromUri(KeyedTextHelper.resolveText("") + context.packageName + "/" + sound.resId);
        currentPlayer.setMediaItem(mediaItem);
        currentPlayer.prepare();
        currentPlayer.play()
    }
}
