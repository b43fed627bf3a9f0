package unnamed

import android.content.Context

/** The [WallpaperEngine] of mode 4 in [HandlerFactory]; it draws as [DefaultWallpaperEngine] does. */
class FlagWallpaperEngine(val context: Context?) : DefaultWallpaperEngine()
