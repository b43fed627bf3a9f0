package unnamed

/** Posted on the EventBus when a pet's or wallpaper's files have finished downloading. */
class DynamicWallpaperDownloaded
