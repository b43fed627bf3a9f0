package unnamed

// EventBus events of the wallpaper detail, set and multi-wallpaper screens.

/** A wallpaper was set or the carousel changed: screens that show it reload. */
class ModuleRefreshEvent(val isRefresh: Boolean = true)

/** The lock views of the detail pages refresh. */
class RefreshEvent2

/** A dialog opened over the detail page: its video pauses. */
class ShowDialogEvent

/** The dialog over the detail page closed: its video plays again. */
class DismissDialogEvent

/** The carousel moved to another wallpaper. */
class WallpaperIndexEvent(val index: Int)

/** The first video live wallpaper was set. */
class LiveWallpaperEvent

/** The second video live wallpaper was set from the detail. */
class VideoWallpaperEvent

/** A wallpaper was set: 0 a wallpaper, 2 the text lock. */
class WallpaperChangedEvent(val type: Int = 0)

/** The sound of the live wallpaper was switched. */
class WallpaperStateEvent

/** The image live wallpaper changed its picture: the theme screens reload it. */
class WallpaperRefreshEvent
