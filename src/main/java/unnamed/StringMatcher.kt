package unnamed

/** Whether two names are the same, with or without regard to case. */
object StringMatcher {
    @JvmStatic
    fun matches(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    fun matchesName(a: String?, b: String?): Boolean = a == b
}
