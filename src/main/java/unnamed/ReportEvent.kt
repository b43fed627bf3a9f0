package unnamed

/** A wallpaper action (set, download, ...) on one item, reported through [EventReporter3]. */
class ReportEvent(val id: String, val action: Int, val type: Int) {
    var categoryId: String = ""
    var channelType: String = ""
    var userSex: String = ""
    var sceneCode: String = ""
    var firstDayFlag: String = ""
    var appMode: String = ""
}

/** The action of a [ReportEvent]: the set-success scene codes, a set, a download. */
object ReportActionType {
    /** a tap on the pet detail page's open button */
    fun click() = 13
    fun action0() = 0
    fun action1() = 1
    fun action3() = 3
    fun action7() = 7
    fun action8() = 8
    fun actionOther() = -1
    fun setWallpaperAction() = 10
    fun downloadAction() = 11
    fun likeAction() = 12
}

/** The kind of wallpaper of a [ReportEvent], as the detail adapters count it: 0 dynamic, 1 static. */
object ReportWallpaperType {
    fun dynamicWallpaper() = 0
    fun staticWallpaper() = 1
}

/** Where a [ReportEvent] comes from. */
object ReportChannel {
    // the pet detail page: opened, pet added, unlocked
    fun openChannel() = 1
    fun petChannel() = 2
    fun unlockChannel() = 3
    fun defaultChannel() = 0
}

/** Hands wallpaper actions to the analytics facade. */
object EventReporter3 {
    fun report(event: ReportEvent) {
        EventTracker.track("wallpaper_action", event)
    }
}
