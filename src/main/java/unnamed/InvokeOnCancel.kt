/*
 * Cancellation handler that passes the cause, which may be null, to a wrapped lambda and prints
 * that lambda's name when converted to a string.
 */
package unnamed

internal class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) { onCancel(cause) }
    override fun onCancel(cause: Throwable?) { handler.invoke(cause) }
    override fun toString() = "InvokeOnCancel[" + DebugStrings.nameOf(handler) +  '@' + DebugStrings.addressOf(this) + ']'
}
