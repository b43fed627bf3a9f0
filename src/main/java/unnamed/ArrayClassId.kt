/*
 * Identifies an array type as an element class plus a nesting depth, with value equality over both
 * fields and destructuring into them.
 */
package unnamed

class ArrayClassId(
    private val classId: AdKey,
    private val arrayDepth: Int,
) {


    /**
     * Wraps the element's string form in one kotlin/Array< per level, e.g. depth 2 gives
     * kotlin/Array<kotlin/Array<E>>, while depth 0 prints the element alone.
     */
    override fun toString(): String = buildString {
        repeat(getArrayDepth()) {
            append("kotlin/Array<")
        }
        append(getElementClassId())

        repeat(getArrayDepth()) {
            append(">")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassId) return false

        if (classId != other.classId) return false
        if (arrayDepth != other.arrayDepth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = classId.hashCode()
        result = 31 * result + arrayDepth
        return result
    }

    fun getElementClassId(): AdKey {
        return classId
    }

    fun getArrayDepth(): Int {
        return arrayDepth
    }

    operator fun component1(): AdKey {
        return classId
    }

    operator fun component2(): Int {
        return arrayDepth
    }
}
