package unnamed

/** Result of a [PayModel] request: the parsed answer, or the error message. */
interface IntPairCallback<T, E> {
    fun onSuccess(result: T)

    fun onFail(error: E)
}
