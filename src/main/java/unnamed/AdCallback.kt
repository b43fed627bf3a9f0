/*
 * An unlock confirmation whose onAction calls seven default no-op hooks in turn; an override of
 * onAction itself skips all seven.
 */
package unnamed

/**
 * 看广告解锁的确认回调：用户选择看广告时调用 onAction。调用方按各自的名字覆写，
 * onAction 再交给同一事件的各个名字。
 */
interface AdCallback {
    fun onAction() {
        onComplete()
        onConfirm()
        onConfirmed()
        onSuccess()
        onAdSuccess()
        onAdFinished()
        onShown()
    }

    fun onComplete() {}

    fun onConfirm() {}

    fun onConfirmed() {}

    fun onSuccess() {}

    fun onAdSuccess() {}

    fun onAdFinished() {}

    fun onShown() {}
}
