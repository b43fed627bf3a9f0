package unnamed

/** Colours and line width of the lock grid, read from the view's attributes. */
class CellStyle(
    val normalColor: Int,
    val fillColor: Int,
    val hitColor: Int,
    val errorColor: Int,
    val lineWidth: Float
)
