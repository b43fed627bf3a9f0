/*
 * Wraps a TypedDescriptor and converts to its type, ignoring the module argument.
 */
package unnamed

class KClassValue(value: TypedDescriptor) : ValueWrapper<TypedDescriptor>(value) {
    override fun convert(module: WidgetSource): KotlinType {
        return value.type
    }
}
