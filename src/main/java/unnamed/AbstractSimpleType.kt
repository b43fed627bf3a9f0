/*
 * Base for simple types whose text form is each annotation rendered in brackets, then 玩玩想玩畅畅(),
 * then the list from 畅玩想玩玩转想畅想() in angle brackets, then "?".
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer

abstract class AbstractSimpleType : jw4(), qx4, sx4 {

    override fun toString(): String = buildString {
        for (annotation in annotations) {
            append("[")
                .append(DescriptorRenderer.玩玩玩畅转想想想转玩.畅畅转想转玩想玩(annotation))
                .append("] ")
        }
        append(玩玩想玩畅畅())
        if (畅玩想玩玩转想畅想().isNotEmpty()) {
            // Items are joined with ", ", giving a form like Name<A, B>; an empty list adds no
            // brackets.
            畅玩想玩玩转想畅想().joinTo(this, ", ", "<", ">")
        }
        if (玩想想玩转想转玩()) {
            append("?")
        }
    }

    abstract fun withNullability(nullable: Boolean): AbstractSimpleType

    abstract fun withAnnotations(annotations: ke4): AbstractSimpleType
}
