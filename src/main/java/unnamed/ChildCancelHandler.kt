/*
 * Connects a child task to its owning job: the owner's cancellation reaches the child through
 * cancelFromParent, and childCancelled hands the child's failure to the owner.
 */
package unnamed

import kotlin.jvm.JvmField

@Suppress("CanBeParameter")
internal class ChildCancelHandler(
    @JvmField val job: ChildTask
) : CancellingNode(), ChildLink {
    override val parent: TaskJob
        get() = ownerJob()

    override fun invoke(cause: Throwable?) { onCancel(cause) }
    override fun childCancelled(cause: Throwable): Boolean = ownerJob().onChildCancelled(cause)
    override fun onCancel(cause: Throwable?) { job.cancelFromParent(ownerJob()) }
}
