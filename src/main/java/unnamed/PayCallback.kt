package unnamed

/** Result of a paid (or ad-unlocked) step: [onSuccess] with its value, [onFailure] with its code or value. */
interface PayCallback<T, E> {
    fun onSuccess(data: T)
    fun onFailure(data: E)
}
