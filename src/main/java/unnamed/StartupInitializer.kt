package unnamed

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication

/** First start-up step of MainApplication's SDK chain: hands the application to the utility library. */
object StartupInitializer {
    @JvmStatic
    fun init() {
        Utils.init(MainApplication.instance)
    }
}
