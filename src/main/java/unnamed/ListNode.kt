/*
 * Base for doubly linked list nodes whose next link is set once by CAS, either to a successor or
 * to a closed marker. getNext hides the marker as null, so isRemoved is true both for a closed
 * node and for one with no successor yet. Subclasses answer isValidNode, and correctPrevLinks
 * unlinks this node by joining the nearest neighbours for which isValidNode is false.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.functions.Function0

internal abstract class ListNode<N : ListNode<N>>(y: N?) {

    /**
     * Walks forward past every node whose isValidNode is true; the !! throws if the chain ends
     * first.
     */
    private fun findNextValid(): N {
        if (DebugMode.assertionsEnabled() && isRemoved) throw AssertionError()
        var y = getNext()
        while (y!!.isValidNode()) {
            y = y.getNext()
        }
        return y
    }

    /**
     * Same walk backward through _prev; it returns null on running past the head.
     */
    private fun findPrevValid(): N? {
        var y = getPrev()
        while (y != null && y.isValidNode()) {
            y = y._prev as N?
        }
        return y
    }

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = y

    private fun getNextRaw(): Any? {
        return _next
    }

    abstract fun isValidNode(): Boolean

    fun getPrev(): N? {
        return _prev as N?
    }

    fun getNext(): N? {
        val next = getNextRaw()
        return if (next === NodeMarkers.closed()) null else next as N?
    }

    fun casNext(y: N): Boolean {
        // Succeeds only while next is still null, so a successor is written once and never after
        // tryMarkRemoved.
        return NEXT_UPDATER.compareAndSet(this, null, y)
    }

    fun tryMarkRemoved(): Boolean {
        // Also succeeds only from null, so a node that already has a successor cannot be closed.
        return NEXT_UPDATER.compareAndSet(this, null, NodeMarkers.closed())
    }

    fun correctPrevLinks() {
        if (DebugMode.assertionsEnabled()) {
            if (!isValidNode()) throw AssertionError()
        }

        if (DebugMode.assertionsEnabled()) {
            if (isRemoved) throw AssertionError()
        }
        while (true) {
            val prev = findPrevValid()
            val next = findNextValid()
            next._prev = prev
            prev?._next = next
            // Repeats the relink if either neighbour now reports isValidNode true, since that
            // neighbour must be skipped as well.
            if (next.isValidNode() || (prev != null && prev.isValidNode())) continue else break
        }
    }

    val isRemoved: Boolean
        get() = getNext() == null

    fun clearPrev() {
        // Ordered but lazily published write that drops the backward reference.
        PREV_UPDATER.lazySet(this, null)
    }

    /**
     * Unlike getNext, this keeps a plain null apart from the closed marker and lets the caller
     * exit through ifRemoved.
     */
    inline fun getNextOrElse(ifRemoved: Function0<Nothing>): N? {
        val next = getNextRaw()

        return if (next === NodeMarkers.closed()) {
            ifRemoved()
        } else {
            next as N?
        }
    }

    companion object {
        /**
         * Both updaters find their fields by the names "_next" and "_prev", so renaming those
         * fields breaks class initialisation.
         */
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater<ListNode<*>, Any>(ListNode::class.java, Any::class.java, "_next")
        private val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater<ListNode<*>, Any>(ListNode::class.java, Any::class.java, "_prev")
    }
}
