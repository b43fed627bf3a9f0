/*
 * Gives a continuation its intercepted form via ContinuationSupport.
 */
package unnamed

/**
 * 获取拦截后的 continuation
 */
inline fun <T> ContinuationRef<in T>.wrapContinuation(): ContinuationRef<T> {
    return ContinuationSupport.intercepted(this)
}
