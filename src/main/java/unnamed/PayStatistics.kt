package unnamed

/** Counts the steps of pay starts in this run. */
object PayStatistics {
    var count = 0
        private set

    fun record() {
        count++
    }
}
