package unnamed

/** The files of the wallpaper [id] (its elements or layers) are on the device, or could not be fetched. */
interface ElementGroupCallback {
    fun onLoadComplete(id: Int)
    fun onLoadFailed(id: Int)
}
