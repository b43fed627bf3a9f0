/*
 * Annotations backed by a list from storageManager's lazy value, computed on first iteration or
 * isEmpty call.
 */
package unnamed

open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationItem>
) : Annotations {
    private val annotations by storageManager.createLazyValue(compute)

    override fun iterator(): Iterator<AnnotationItem> = annotations.iterator()

    override fun isEmpty(): Boolean = annotations.isEmpty()
}
