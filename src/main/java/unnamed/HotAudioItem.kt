package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** One row of the hot voices sheet: the voice, and whether it is playing, loading, and how far. */
class HotAudioItem(val bean: DesktopAudioBean) {
    var playing: Boolean = false
    var loading: Boolean = false
    var progress: Int = 0
}
