package unnamed

/** The helper that Net hands out as [com.dalritro.pipi.wallpaper.base.net.okhttp.Net.utils]. */
interface NetUtils
