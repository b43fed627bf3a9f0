/*
 * Result callback whose failure method is optional and does nothing by default.
 */
package unnamed;

/**
 * 广告配置请求的结果回调
 */
public interface ConfigCallback<T> {
    void onSuccess(T data);

    default void onFail(String message) {
    }
}
