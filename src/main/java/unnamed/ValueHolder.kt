/*
 * A ValueStream that also exposes its current value for direct reads.
 */
package unnamed

/**
 * 可读取当前值的数据流
 */
internal interface ValueHolder<T> : ValueStream<T> {
    val value: T
}
