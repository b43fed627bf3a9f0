/*
 * Wraps a Long constant whose type is the module's built-in long type.
 */
package unnamed

class LongValue(value: Long) : UIntToValue<Long>(value) {
    override fun toString() = "$value.toLong()"

    override fun convert(module: WidgetSource): AbstractSimpleType = module.builtIns.longType
}
