/*
 * Callback that implementers use to hear that data has been refreshed.
 */
package unnamed

interface DataRefreshCallback : BaseCallback {
    /**
     * 数据刷新
     */
    fun onDataRefreshed()
}
