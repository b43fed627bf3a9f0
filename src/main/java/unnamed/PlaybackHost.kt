package unnamed

/**
 * A list that plays the video of its current row (BasePlayListAdapter): the rows' videos by position,
 * and what happens when the current video changes or starts.
 */
interface PlaybackHost {
    val mediaItems: HashMap<Int, PlayerItem>

    /** the row shown now */
    val firstVisiblePosition: Int

    fun currentPosition(): Int = firstVisiblePosition

    /** before another video plays: the rows beside the current one show their covers again */
    fun resetPlayState() {
        refreshNeighborCovers()
    }

    fun refreshNeighborCovers()

    /** the current video's first frame is on screen */
    fun startPlayback2()
}
