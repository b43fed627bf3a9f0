/*
 * Listener that receives a single result of any type through onResult.
 */
package unnamed;

/**
 * 通用的结果监听器
 */
public interface AdResultListener extends AdListener {
    void onResult(Object obj);
}
