package unnamed;

import java.util.HashMap;

/**
 * AdLoadManager4 的刷新结果：广告位 id 到其当前最优缓存广告
 */
public interface AdListener3 {
    void onLoaded(HashMap<Integer, LoaderWrapper> ads);
}
