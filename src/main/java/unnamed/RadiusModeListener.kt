package unnamed

/** A page that shows avatars with small (0) or round (1) corners; AvatarDownloadHelper tells it when the switch turns. */
interface RadiusModeListener {
    fun setRadiusMode(mode: Int)
}
