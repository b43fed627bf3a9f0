package unnamed;

/**
 * 广告回调的共同父接口
 */
public interface AdLifecycle {
}
