/*
 * Tracks a current and a next index, both -1 when unset and reset together.
 */
package unnamed

/**
 * 记录当前位置和下一个位置
 */
class PositionTracker {
    var currentIndex: Int = -1
    var nextIndex: Int = -1

    /**
     * 重置所有位置跟踪器
     */
    fun reset() {
        currentIndex = -1
        nextIndex = -1
    }
}
