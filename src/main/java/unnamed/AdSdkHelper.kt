/*
 * A singleton implementing AppInitializer; init receives the Application.
 */
package unnamed

import android.app.Application

/**
 * 应用启动时初始化广告。
 */
object AdSdkHelper : AppInitializer {
    override fun init(app: Application) {
    }
}
