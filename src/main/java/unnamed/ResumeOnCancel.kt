/*
 * When cancelled, starts the suspend block cancellably into the target's completion, but only if
 * trySelect succeeds.
 */
package unnamed

internal class ResumeOnCancel<in R>(
    private val continuation: SelectionTarget<R>,
    private val block: suspend () -> R
) : JobCompletionNode() {
    override fun invoke(cause: Throwable?) { onCancel(cause) }
    override fun onCancel(cause: Throwable?) {
        if (continuation.trySelect())
            CoroutineStarts.startCancellable(block, continuation.completion())
    }
}
