/*
 * Mutable integer point whose set method replaces both coordinates in one call.
 */
package unnamed

data class Point2(
    var x: Int,
    var y: Int
) {
    fun set(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    override fun toString(): String {
        return StringCodec.decode("") + x + StringCodec.decode("") + y + ")"
    }
}
