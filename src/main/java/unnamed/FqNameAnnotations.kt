/*
 * An annotation set that reports itself non-empty but iterates nothing. findAnnotation returns
 * AnnotationDescriptor only when the query equals fqNameToMatch, and null otherwise.
 */
package unnamed

class FqNameAnnotations(private val fqNameToMatch: AdQuery) : AnnotationSet {
    override fun iterator(): Iterator<AnnotationItem> = emptyList<AnnotationItem>().iterator()

    public override fun findAnnotation(fqName: AdQuery): AnnotationDescriptor? {
        return if (fqName == fqNameToMatch) AnnotationDescriptor else null
    }

    override fun isEmpty(): Boolean = false
}
