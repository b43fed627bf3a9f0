package unnamed

interface ErrorRetryView : BaseCallback {
    fun retry()
}
