package unnamed

/** Keeps the daily recommended wallpapers that OperationScheduler fetched, for the quick-entry widget to show. */
object DailyRecommendationManager {
    val list = ArrayList<ImageUrlProvider>()
    val count: Int get() = list.size

    fun setWallpapers(wallpapers: ArrayList<ImageUrlProvider>) {
        list.clear()
        list.addAll(wallpapers)
    }
}
