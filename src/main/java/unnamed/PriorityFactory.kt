package unnamed

import com.bumptech.glide.Priority

/** The priority of the image loads that ImageViewExt starts: Glide's usual one. */
object PriorityFactory {
    fun create(): Priority = Priority.NORMAL
}
