/*
 * Page callbacks whose default error handler ignores the failure; its code defaults to 0.
 */
package unnamed

/**
 * 页面回调的基类：请求失败时回调
 */
interface BaseCallback {
    fun handleError(code: Int = 0) {}
}
