package unnamed

/**
 * 看广告解锁的确认回调：用户选择看广告时调用。
 */
interface AdCallback {
    fun onAction()
}
