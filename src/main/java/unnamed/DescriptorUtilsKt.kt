/*
 * Extension properties that classify a KotlinType by its type reference or through a TypeChecks
 * helper.
 */
package unnamed

val KotlinType.isInlineClassType: Boolean
    get() {
        val descriptor = getTypeRef()
        return descriptor is ClassTypeRef ||
                (descriptor is DelegatingTypeRef && descriptor.getDelegate() is ClassTypeRef)
    }

val KotlinType.isSimpleType: Boolean
    get() = TypeChecks.isSimple(this)
