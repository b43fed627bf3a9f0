/*
 * Picks which installed package to use as the host from a config JSON and hands that choice to
 * callers through one-shot listeners. addListenerAndLoad first tries the cached config string. If
 * the parser returns null, it loads the config over the network through ResourceLoader; a usable
 * result is written back to HostConfigCache, while a failure or an all-empty config clears the
 * cache. applyConfig picks the first installed host and gathers the installed valid hosts. It then
 * either notifies at once, or first sends a remote request for the chosen host before notifying
 * and starting a background prefetch. completed and currentHost are shared state that later
 * callers read.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class HostConfigManager {

    public static final String logTag = KeyedTextHelper.resolveText("");
    //不允许多次加载
    private final AtomicBoolean requestStarted = new AtomicBoolean(false);
    //是否加载完成
    private final AtomicBoolean completed = new AtomicBoolean(false);
    //配置获取后监听
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    //当前选用的包名
    private String currentHost = null;
    //已安装的有效包名列表
    private final Set<String> validHosts = new CopyOnWriteArraySet<>();

    private HostConfigManager() {
        ConfigStore.init(KeyedTextHelper.resolveText(""), 2);
    }

    /**
     * SingletonHolder is initialized on the first call, so the single instance and its
     * ConfigStore.init run then and only once.
     */
    public static HostConfigManager getInstance() {

        return SingletonHolder.get();
    }

    /**
     * Each listener receives the chosen host, or null when loading fails; once completed is true,
     * later callers are answered synchronously on their own thread.
     */
    public void addListenerAndLoad(Context context, MessageListener listener) {
        AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
        //如果已加载完成，立即把包名返回
        if (completed.get()) {
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + currentHost + KeyedTextHelper.resolveText(""));
            listener.onMessage(currentHost);
            return;
        }

        // The listener is queued before the in-flight check so that a caller arriving during a
        // running load is still answered by notifyListeners.
        listeners.add(listener);
        //已开始请求，等待结果即可
        if (requestStarted.get()) {
            return;
        }

        //未同意隐私政策时，只允许发起一次请求
        if (!SdkManager.isAgreed()) {
            requestStarted.set(true);
        }
        String cachedConfig = HostConfigCache.get();
        //将配置字符串解析为java对象
        ConfigResponse config = parseConfig(cachedConfig);
        // A null parse result sends the load to the network, while a parsed but empty config fails
        // immediately without touching the cache.
        if (config != null) {
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(logTag, KeyedTextHelper.resolveText("") + HostConfigCache.get());
            }
            if (config.hosts == null && config.prefetchUrls == null && config.validHosts == null) {
                //缓存配置为空，则加载失败
                completed.set(true);
                notifyListeners(null);
            } else {
                //应用配置
                applyConfig(context, config, null);
            }
        } else {
            AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            // The loader is passed on so fetchRemote reuses it; the cached path passes null and
            // gets a fresh one.
            ResourceLoader loader = new ResourceLoader(context);
            loader.loadConfig(str -> {
                onHostLoaded(context, loader, str);
            }, volleyError -> {
                onLoadFailure(volleyError);
            });
        }

    }

    public String getCurrentHost() {
        return currentHost;
    }

    private void onLoadFailure(VolleyError volleyError) {
        //加载失败，通知监听并清空缓存
        completed.set(true);
        notifyListeners(null);
        // Clearing the cache means the next load fetches from the network instead of reusing the
        // failed state.
        HostConfigCache.put(KeyedTextHelper.resolveText(""));
    }

    private void onHostLoaded(Context context, ResourceLoader loader, String str) {
        ConfigResponse config = parseConfig(str);
        // && binds tighter than ||, so this fails on a null config or on one whose three lists are
        // all null.
        if (config == null || config.hosts == null && config.prefetchUrls == null && config.validHosts == null) {
            completed.set(true);
            notifyListeners(null);
            HostConfigCache.put(KeyedTextHelper.resolveText(""));
            return;
        }
        applyConfig(context, config, loader);
        // The raw string is cached only after it proved usable, so the next cached path can parse
        // it again.
        HostConfigCache.put(str);
    }

    private void applyConfig(Context context, ConfigResponse config, ResourceLoader loader) {
        // The reset leaves null when no listed host is installed. For example, hosts [a, b, c]
        // with only b and c installed gives b.
        currentHost = null;
        if (config.hosts != null && config.hosts.size() > 0) {
            for (String host : config.hosts) {
                if (PackageHelper.isPackageInstalled(SdkManager.getApplication(), host)) {
                    currentHost = host;
                    break;
                }
            }
        }

        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + currentHost);

        collectValidHosts(config);
        //用户同意了隐私政策，那么把包名直接返回
        if (SdkManager.isAgreed()) {
            // This branch notifies without setting completed or starting the prefetch.
            notifyListeners(currentHost);
        } else {
            //用户未同意隐私政策时，有包名则先请求远程数据再返回
            if (TextUtils.isEmpty(currentHost)) {
                // With no installed host there is nothing to request, so listeners get null but
                // the prefetch still runs.
                markLoadedAndApply(null, context, config, loader);
            } else {
                // Success and error both end in markLoadedAndApply with currentHost, so the
                // request's outcome does not change what listeners receive.
                fetchRemote(context, null, loader, KeyedTextHelper.resolveText(""),

                        json -> {
                            onRemoteSuccess(context, config, loader, json);
                        }, volleyError -> {
                            onConfigError(context, config, loader, volleyError);
                        });
            }
        }
    }

    private void onConfigError(Context context, ConfigResponse config, ResourceLoader loader, VolleyError volleyError) {
        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + currentHost);
        markLoadedAndApply(currentHost, context, config, loader);
    }

    private void onRemoteSuccess(Context context, ConfigResponse config, ResourceLoader loader, JSONObject json) {
        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + currentHost);
        markLoadedAndApply(currentHost, context, config, loader);
    }

    /**
     * completed is set before notifying, so a listener that calls addListenerAndLoad from its
     * callback is answered at once rather than queued into a list that is about to be cleared.
     */
    private void markLoadedAndApply(String host, Context context, ConfigResponse config, ResourceLoader loader) {
        completed.set(true);
        notifyListeners(host);
        startBackgroundPreload(context, config, loader);
    }

    private void collectValidHosts(ConfigResponse config) {
        // The set is cleared first so hosts from an earlier config that are no longer listed drop
        // out.
        validHosts.clear();
        if (config.validHosts != null && config.validHosts.size() > 0) {
            for (String host : config.validHosts) {
                if (PackageHelper.isPackageInstalled(SdkManager.getApplication(), host)) {
                    validHosts.add(host);
                }
            }
        }
        if (SdkManager.isConfigEnabled()) AppLogger.info(logTag, KeyedTextHelper.resolveText("") + JSON.toJSONString(validHosts));
    }

    private void startBackgroundPreload(Context context, ConfigResponse config, ResourceLoader loader) {
        // The prefetch runs on BackgroundExecutor so package checks and the request stay off the
        // notifying thread.
        BackgroundExecutor.execute(() -> {
            prefetchUrls(config, context, loader);
        });
    }

    private void prefetchUrls(ConfigResponse config, Context context, ResourceLoader loader) {
        List<String> urls = filterPrefetchUrls(config);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + JSON.toJSONString(urls));
        }
        // urls is null when the config lists none, and empty when none pass the install check;
        // both skip the request.
        if (urls == null || urls.size() <= 0) {
            return;
        }
        // No callbacks are given, so the prefetch result is ignored.
        fetchRemote(context, urls, loader, KeyedTextHelper.resolveText(""),

                    null,  null);
    }

    private List<String> filterPrefetchUrls(ConfigResponse config) {
        List<String> urls = null;
        if (config.prefetchUrls != null && config.prefetchUrls.size() > 0) {
            urls = new ArrayList<>();
            for (String url : config.prefetchUrls) {
                if (PackageHelper.isPackageInstalled(SdkManager.getApplication(), url)) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    private void fetchRemote(
            Context context,
            List<String> prefetchList,
            ResourceLoader loader,
            String mihu,
            Response.Listener<JSONObject> onSuccess,
            Response.ErrorListener onError
    ) {
        // The caller's loader is reused when present; otherwise one is built from context.
        ResourceLoader workingLoader = loader == null ? new ResourceLoader(context) : loader;
        workingLoader.loadHosts(currentHost, prefetchList, onSuccess, onError);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + mihu + KeyedTextHelper.resolveText("") + currentHost + KeyedTextHelper.resolveText("") + JSON.toJSONString(prefetchList));
        }
    }

    private ConfigResponse parseConfig(String json) {
        return ApiResponseParser.parseConfig(json);
    }

    private void notifyListeners(String host) {
        // Iteration works on a snapshot of the copy-on-write list, and clearing afterwards makes
        // each queued listener fire once per notification.
        for (MessageListener listener : listeners) {
            listener.onMessage(host);
        }
        listeners.clear();
        AppLogger.info(logTag, KeyedTextHelper.resolveText("") + host);
    }

    //获取已安装的有效包名
    public Set<String> getValidHosts() {
        // This returns the live set, which collectValidHosts later clears and refills in place.
        return validHosts;
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    public static final class SingletonHolder {
        private static final HostConfigManager INSTANCE = new HostConfigManager();

        private SingletonHolder() {}

        public static HostConfigManager get() { return INSTANCE; }
    }
}
