/*
 * Adapts a list of annotation descriptors to Annotations by forwarding iteration, emptiness and
 * toString to that list.
 */
package unnamed

class AnnotationList(private val annotations: List<AnnotationDescriptor>) : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun toString(): String = annotations.toString()
}
