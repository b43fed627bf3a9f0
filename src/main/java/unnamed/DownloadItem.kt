package unnamed

/** One file of a theme to save: where it is fetched from, the local file it is kept in, and its name in the album. */
data class DownloadItem(val url: String, val path: String, val name: String)
