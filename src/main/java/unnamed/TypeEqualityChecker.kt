package unnamed

/**
 * Utility for checking type equality using [TypeComparator].
 */
object TypeEqualityChecker {

    /**
     * Checks if two types are equal.
     */
    fun areEqual(a: TypeRef, b: TypeRef): Boolean {
        return TypeComparator.equalTypes(TypeCheckerConfig, a, b)
    }
}
