/*
 * Wraps a simple type with a fixed annotation set and carries that set into the wrapper that
 * 想转想玩想玩玩玩转 builds around a new delegate.
 */
package unnamed

class AnnotatedDelegatingType(
    delegate: AbstractSimpleType,
    annotations: ke4
) : tu4(delegate) {
    private val annotationSet: ke4 = annotations

    override fun getAnnotations(): ke4 = annotationSet

    override fun 想转想玩想玩玩玩转(delegate: AbstractSimpleType): AnnotatedDelegatingType {
        return AnnotatedDelegatingType(delegate, getAnnotations())
    }
}
