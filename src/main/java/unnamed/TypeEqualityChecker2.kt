/*
 * Compares type markers structurally through a TypeSystemCommonContext. equalTypes delegates to
 * isSameType, which accepts identical references, pairs of simple types, or pairs of flexible
 * types. Flexible pairs are compared by both bounds as simple types. isSameSimpleType checks
 * argument count, nullability, abbreviation presence and argument lists, then the constructor,
 * then recurses into each non-star argument.
 */
package unnamed

object TypeEqualityChecker2 {
    private fun isSameSimpleType(
        context: TypeSystemCommonContext,
        a: SimpleTypeMarker,
        b: SimpleTypeMarker,
    ): Boolean {
        if (context.argumentsCount(a) != context.argumentsCount(b)) return false
        if (context.isMarkedNullable(a) != context.isMarkedNullable(b)) return false
        // Only whether an abbreviation exists is compared, not the abbreviation itself.
        if ((context.getAbbreviatedType(a) == null) != (context.getAbbreviatedType(b) == null)) return false
        if (!context.areArgumentsEqual(context.getArguments(a), context.getArguments(b))) return false

        // Once the earlier checks pass, a shared constructor returns true at once; the
        // per-argument loop runs only when constructors differ.
        if (context.isSameTypeConstructor(a, b)) {
            return true
        }

        for (i in 0 until context.argumentsCount(a)){
            val argA = context.getArgumentAt(a, i)
            val argB = context.getArgumentAt(b, i)
            // A star projection on one side only makes the types unequal; when both are stars, the
            // variance and type checks are skipped.
            if (context.isStarProjection(argA) != context.isStarProjection(argB)) {
                return false
            }else if (context.isStarProjection(argA)) {
                continue
            }

            if (context.getVariance(argA) != context.getVariance(argB)) return false
            if (!isSameType(context, context.getType(argA), context.getType(argB))) return false

        }
        return true
    }

    private fun isSameType(context: TypeSystemCommonContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean {
        // Reference identity is a fast path that needs no context calls.
        if (a === b) return true

        val simpleA = context.asSimpleType(a)
        val simpleB = context.asSimpleType(b)
        if (simpleA != null && simpleB != null) return isSameSimpleType(context, simpleA, simpleB)

        val flexibleA = context.asFlexibleType(a)
        val flexibleB = context.asFlexibleType(b)
        if (flexibleA != null && flexibleB != null) {
            if (!isSameSimpleType(context, context.lowerBound(flexibleA), context.lowerBound(flexibleB))) return false
            if (!isSameSimpleType(context, context.upperBound(flexibleA), context.upperBound(flexibleB))) return false
            return true
        }
        // Reached when one side is simple and the other flexible, or when neither cast succeeds.
        return false
    }
    fun equalTypes(context: TypeSystemCommonContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean =
        isSameType(context, a, b)


}
