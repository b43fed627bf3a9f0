/*
 * Maps a mode value to a WallpaperEngine. createForFlags picks the engine type by an exact match
 * on the flag, while createDefault always builds a DefaultWallpaperEngine and does not use the
 * context.
 */
package unnamed

import android.content.Context

object HandlerFactory {

    fun createDefault(`_context`: Context?): WallpaperEngine {
        return DefaultWallpaperEngine()
    }

    // Unknown flags fall back to the default engine.
    fun createForFlags(flags: Int, `_context`: Context?): WallpaperEngine {
        // Flags are matched by equality, not by bit tests. A combined value such as 6 (MODE_2 plus
        // MODE_4) therefore lands in else, and so do MODE_2 and any unknown value, all giving the
        // default engine.
        return when (flags) {
            ModeFlags.MODE_2 -> DefaultWallpaperEngine()
            ModeFlags.MODE_4 -> FlagWallpaperEngine(`_context`)
            ModeFlags.MODE_8 -> NullWallpaperEngine(`_context`)
            else -> DefaultWallpaperEngine()
        }
    }

    interface ModeFlags {
        companion object {
            const val MODE_2 = 2
            const val MODE_4 = 4
            const val MODE_8 = 8
        }
    }
}
