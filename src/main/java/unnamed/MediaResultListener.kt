package unnamed

/** The pictures the user picked in the gallery, or that the gallery was left without a pick. */
interface MediaResultListener<T> {
    fun onResult(result: ArrayList<T>?)
    fun onCancel()
}
