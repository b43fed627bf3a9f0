package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderRegistry extends AdNodeRegistry {

    /**
     * 添加广告加载器
     *
     * @param key        广告的唯一key
     * @param adInstance 广告加载器
     */
    void addLoader(String key, AdLoader adInstance);

    /**
     * 存放广告加载器
     *
     * @param key        广告的唯一key
     * @param adInstance 广告加载器
     */
    void putLoader(String key, AdLoader adInstance);

    /**
     * 根据key, 获取广告加载器
     *
     * @param key 广告的唯一key
     */
    AdLoader getLoaderByKey(String key);

    /**
     * 判断是否存在
     *
     * @param key 广告的唯一key
     */
    boolean hasLoader(String key);

    /**
     * @param key      广告加载器的唯一key
     * @param forward  是否向前查找
     */
    AdLoader getLoader(String key, boolean forward);

    /**
     * @param key      广告加载器的唯一key
     * @param mustHave 是否必须包含该加载器
     * @param forward  是否向前查找
     * @param hasReady 是否只返回已加载的广告
     */
    AdLoader selectLoader(String key, @Nullable AdLoader mustHave, boolean forward, boolean hasReady);

    /**
     * @param key      广告加载器的唯一key
     * @param forward  是否向前查找
     * @return 支持的全部广告列表
     */
    AdLoader[] getLoaders(String key, @Nullable AdLoader mustHave, boolean forward);


    void removeLoader(String key);

}
