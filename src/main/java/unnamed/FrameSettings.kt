package unnamed

/** The frame rate of the 4D preview: the time of one frame in milliseconds (60 frames a second). */
object FrameSettings {
    fun getFrameCost(): Long = 1000L / 60
}
