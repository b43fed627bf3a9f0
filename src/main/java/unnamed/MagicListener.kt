/*
 * Receives one loaded magic wallpaper bean, which can be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicListener : BaseCallback {
    fun onMagicLoaded(magic: MagicBean?)
}
