/*
 * Holds the outcome of a completed continuation together with the cancellation callbacks that
 * still have to run if it is cancelled afterwards. A non-null cancelCause marks the state as
 * cancelled, which hasCancelCause reports.
 */
package unnamed

/**
 * 已完成的续体状态.
 *
 * @property [result] 结果
 * @property [cancelHandler] 取消处理函数,取消时调用
 * @property [onCancellation] 取消时的回调
 * @property [idempotentResume] 幂等恢复标记
 * @property [cancelCause] 取消原因,若不为null,则已被取消
 */
internal data class ResumeState(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    fun hasCancelCause(): Boolean = cancelCause != null

    /**
     * Runs cancelHandler first and onCancellation second, both through the continuation, and skips
     * whichever one is null.
     */
    fun invokeHandlers(continuation: CancellableCont<*>, cause: Throwable) {
        cancelHandler?.let {
            continuation.invokeCancelHandler(it, cause)
        }
        onCancellation?.let {
            continuation.invokeOnCancellation(it, cause)
        }
    }

    override fun toString(): String =
        "CompletedContinuation(result=" + result + ", cancelHandler=" + cancelHandler +
            ", onCancellation=" + onCancellation + ", idempotentResume=" + idempotentResume +
            ", cancelCause=" + cancelCause + ")"
}
