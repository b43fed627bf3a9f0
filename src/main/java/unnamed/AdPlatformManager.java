/*
 * Keeps one process-wide registry of ad platform adapters, keyed by name and built when the
 * singleton is first created from an AdLoaderConfig. Construction registers a fixed list of
 * platforms whose keys come from that config. If the SDK config exists and no reload is pending,
 * it then starts the default adapters, and finally it registers adapters found through AdSession
 * configs. Later, loadAdapterConfigs adds repository sources not yet loaded, and startAdapter or
 * requestAdapter initialize or load single adapters by name. All these paths share the adapters
 * map and the loadedNames set.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPlatformManager {
    /**
     * Set only by getInstance(AdLoaderConfig); the no-argument getInstance throws until that has
     * run once.
     */
    private static AdPlatformManager instance;

    // 默认要加载的广告平台
    private final String[] defaultAdapterNames = {
            KeyedTextHelper.resolveText(""),
    };

    // 适配器缓存
    private Map<String, AdRequest2> adapters;

    /**
     * Set after the first pass of startAll so later calls return at once, even if some default
     * adapters were missing or not started.
     */
    private boolean initialized = false;

    private AdLoaderConfig context;
    /**
     * Upper-cased names of platforms counted as loaded; registerDiscoveredAdapters uses it to skip
     * names that are already registered.
     */
    private Set<String> loadedNames;

    /**
     * Platform name to adapter class; loadAdapterConfigs chooses initAdapter when a source name is
     * a key here, and initAdapter throws for names that are absent.
     */
    private static final Map<String, Class<? extends AdRequest2>> adapterClasses = new HashMap<>();

    /**
     * Static, so registered signatures stay reachable through getConfig independent of the manager
     * instance.
     */
    private static final Map<String, ReflectionSignature> configs = new HashMap<>();

    private AdPlatformManager(AdLoaderConfig config) {
        this.context = config;
        loadedNames = new HashSet<>();

        // Runs inside the constructor, so all registration, and possibly default startup, happens
        // during the first getInstance(config) call while the class lock is held.
        initAdapters();
    }

    /**
     * Builds the adapter through its no-argument constructor; on failure the exception is printed
     * and nothing is stored. On success the map key is the adapter's own session id, while the
     * upper-cased given name goes into loadedNames.
     */
    private void instantiateAdapter(String sessionName, Class<? extends AdRequest2> clazz) {
        AdRequest2 obj = null;
        try {
            // 直接通过反射创建对象
            obj = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null) {
            adapters.put(obj.getSessionId(), obj);
            loadedNames.add(sessionName.toUpperCase());
        }
    }

    // 尝试加载单个适配器
    private boolean loadAdapter(String adName) {
        // createAdapter never yields null here, so unknown platforms still get an entry and
        // getAdapter returns a FallbackAdapter for them.
        AdRequest2 adapter = createAdapter(adName);
        // 使用原始配置名作为key存储适配器
        adapters.put(adName, adapter);
        // False for the fallback, so registerAdapter does not add the name to loadedNames.
        return !(adapter instanceof FallbackAdapter);
    }

    // 通过已注册的适配器类加载单个适配器
    private void initAdapter(String adName, String... keys) {
        Class<? extends AdRequest2> clazz = adapterClasses.get(adName);
        if (clazz == null) {
            throw new IllegalArgumentException(KeyedTextHelper.resolveText(""));
        }

        AdRequest2 adapter = null;
        // Any empty key skips creation and logs a warning; unlike loadAdapter, a created adapter
        // is stored under getSessionId() rather than adName.
        if (!anyEmpty(keys)) {
            try {
                // 利用反射实例化适配器
                adapter = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.warn(null, clazz.getSimpleName() + KeyedTextHelper.resolveText(""));
            }

            if (adapter != null) {
                adapters.put(adapter.getSessionId(), adapter);
                loadedNames.add(adName.toUpperCase());
                AppLogger.infoLevel(null, KeyedTextHelper.resolveText("") + adapter.getClass().getSimpleName(), 2);
            }
        } else {
            AppLogger.warn(null, KeyedTextHelper.resolveText("") + clazz.getSimpleName() + KeyedTextHelper.resolveText(""));
        }
    }

    // 判断是否有任一字符串为空
    private boolean anyEmpty(String... strings) {
        // A null or zero-length array counts as "not empty", so registerAdapter with no arguments
        // still loads. Example: ("a", "") gives true, () gives false.
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String str : strings) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    // 获取AdPlatformManager实例（单例）
    public static AdPlatformManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(KeyedTextHelper.resolveText(""));
        }
        return instance;
    }

    // 通知回调
    private void notifyCallback(AdRequest2.AdLoadCallback listener, boolean isSuccess, String value) {
        // A null listener is ignored, so callers may pass null callbacks.
        if (listener == null) {
            return;
        }
        listener.onComplete(isSuccess, value);
    }

    // 注册通过AdSession配置发现的适配器
    private void registerDiscoveredAdapters() {
        for (AdSession  config : AdConfigUtils.getAllConfigs()) {
            String adName = config.getName();
            if (!TextUtils.isEmpty(adName)) {
                // The comparison is upper-case, so "abc" is skipped if "ABC" was loaded earlier.
                if (!loadedNames.contains(adName.toUpperCase())) {
                    // The single resolved string is the only argument checked by anyEmpty, so it
                    // decides whether discovered adapters register.
                    registerAdapter(adName, KeyedTextHelper.resolveText(""));
                } else {
                    AppLogger.warn(KeyedTextHelper.resolveText(""), "");
                }
            } else {
                AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + config.getClass().getCanonicalName() + KeyedTextHelper.resolveText(""));
            }
        }
    }

    // 检查版本
    private boolean checkVersion(String adName) {
        // Versions are checked only when SdkManager.isConfigEnabled(); otherwise every platform
        // passes.
        if (SdkManager.isConfigEnabled()) {
            AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(adName);
            AdVersionRegistry.VersionInfo targetVersion = AdVersionRegistry.getVersionInfo(adName);
            if (versionInfo != null) {
                // Example: installed code 3 against target 5 throws, and the exception propagates
                // through registerAdapter and initAdapters out of getInstance(config).
                if (versionInfo.getTargetCode() < targetVersion.getTargetCode()) {
                    throw new RuntimeException(KeyedTextHelper.resolveText("") + adName + KeyedTextHelper.resolveText("") + targetVersion.getTargetName());
                }
            }
        }
        // Returns true whenever it does not throw, so in registerAdapter only load success decides
        // marking.
        return true;
    }

    // 判断是否可以启动默认适配器
    private boolean isReady() {
        // 如果没有SdkConfig对象，则不初始化
        if (SdkManager.getSdkConfig() == null) {
            return false;
        }
        // 如果有待重新加载，则不初始化
        if (SyncManager.getInstance().isPendingReload()) {
            return false;
        }
        return true;
    }

    // 获取或创建AdPlatformManager实例（单例）
    public static AdPlatformManager getInstance(AdLoaderConfig config) {
        // Double-checked creation; once an instance exists, any later config argument is ignored.
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(config);
                }
            }
        }
        return instance;
    }

    // 按signature注册ReflectionSignature
    public static void registerConfig(ReflectionSignature config) {
        // A null config or empty signature is dropped; a repeated signature replaces the earlier
        // entry.
        if (config != null && !TextUtils.isEmpty(config.signature)) {
            configs.put(config.signature, config);
        }
    }

    @Nullable
    public static ReflectionSignature getConfig(String reference) {
        // Null when no config was registered under that signature.
        return configs.get(reference);
    }

    // 注册具体的单个适配器
    private boolean registerAdapter(String adName, String... args) {
        boolean loaded = false;
        if (!anyEmpty(args)) {
            // The adapter is stored even when loading falls back, but the return value is true
            // only for a real adapter.
            loaded = loadAdapter(adName);
            if (loaded && checkVersion(adName)) {
                loadedNames.add(adName.toUpperCase());
            }
        }
        return loaded;
    }

    // 注册所有适配器
    private void initAdapters() {
        // Reinitialising clears adapters, but loadedNames keeps its earlier names.
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }

        // Each call pairs a platform with the config keys it needs; when any listed key is empty,
        // that platform gets no entry at all. Calls with two keys need both.
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey1());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey2());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey3());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey4(), context.getAdapterKey5());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey6());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey7(), context.getAdapterKey8());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAppId());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey9());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey10());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey11(), context.getAdapterKey12());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey13());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey14());
        // The key here is a resolved constant, not a config value.
        registerAdapter(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey15());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey16());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAppSecret(), context.getAdapterKey17());

        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey18());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey19());
        registerAdapter(KeyedTextHelper.resolveText(""), context.getAdapterKey20(), context.getAdapterKey21());

        // startAll looks only at defaultAdapterNames, so those must already be in adapters at this
        // point.
        if (isReady()) {
            startAll();
        }

        registerDiscoveredAdapters();
    }

    // 加载所有适配器配置
    public void loadAdapterConfigs() {
        Map<String, AdSourceIDConfig> configs = AdSourceRepository.getInstance().getConfigs();
        for (String sourceName : configs.keySet()) {
            AdSourceIDConfig conf = configs.get(sourceName);
            // Sources already in loadedNames or with a null config are skipped and logged.
            if (!loadedNames.contains(sourceName) && conf != null) {
                // 只取出不为空的args
                List<String> arr = new ArrayList<>();
                if (!TextUtils.isEmpty(conf.appId)) {
                    arr.add(conf.appId);
                }
                if (!TextUtils.isEmpty(conf.appKey)) {
                    arr.add(conf.appKey);
                }
                if (!TextUtils.isEmpty(conf.appSecret)) {
                    arr.add(conf.appSecret);
                }
                // Only non-empty fields are kept, in the order appId, appKey, appSecret. Example:
                // appId "x", appKey "", appSecret "y" gives ["x","y"], length 2. Because every
                // kept value is non-empty, anyEmpty is false below and both branches try to create
                // an adapter.
                String[] args = arr.toArray(new String[0]);
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sourceName + " " + conf.toString());
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sourceName + " " + args.length);
                }
                if (adapterClasses.containsKey(sourceName)) {
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    // The check uses sourceName but initAdapter looks up conf.platform, so it
                    // throws IllegalArgumentException when the platform is not also a key of
                    // adapterClasses.
                    initAdapter(conf.platform, args);
                } else {
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    // Goes through createAdapter, so an unmatched platform is still stored as a
                    // FallbackAdapter.
                    registerAdapter(conf.platform, args);
                }
            } else {
                // 跳过
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sourceName + KeyedTextHelper.resolveText(""));
            }
        }
    }

    // 启动指定适配器
    public void startAdapter(String name) {
        AdRequest2 adapter = getAdapter(name);
        if (adapter != null && !adapter.isInitialized()) {
            // Locks on the name string and re-checks isInitialized, so concurrent callers with the
            // same String object do not run init twice.
            synchronized (name) {
                if (!adapter.isInitialized()) {
                    adapter.init(SdkManager.getApplication(), SdkManager.getSdkConfig());
                }
            }
        }
    }

    // 创建广告适配器
    public AdRequest2 createAdapter(String sessionId) {
        // Tries ConfigReader first, then an AdSession config wrapped in AdLoadController, and
        // otherwise a FallbackAdapter, so the result is never null.
        AdRequest2 adapter = ConfigReader.read(sessionId);
        if (adapter != null) {
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sessionId, 2);
        } else {
            AdSession config = AdConfigUtils.findConfig(sessionId);
            if (config != null) {
                // 通过AdSession配置创建适配器
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sessionId);
                adapter = new AdLoadController(config);
            } else {
                // 找不到对应的适配器，使用兜底适配器
                AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
                        + sessionId
                        + KeyedTextHelper.resolveText("")
                        + sessionId
                        + KeyedTextHelper.resolveText("")
                        + sessionId
                        + KeyedTextHelper.resolveText(""));
                adapter = new FallbackAdapter(sessionId);
            }
        }
        return adapter;
    }

    // 获取所有适配器
    public List<AdRequest2> getAdapters() {
        // A snapshot copy; changes to the list do not affect the registry.
        return new ArrayList<>(adapters.values());
    }

    // 更新所有适配器的调试模式
    public void updateAllAdapters(boolean debug) {
        // Sets the flag on every registered adapter, fallbacks included.
        if (adapters == null) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            return;
        }
        for (AdRequest2 adapter : adapters.values()) {
            adapter.setDebugMode(debug);
        }
    }

    // 启动默认适配器
    public void startAll() {
        if (initialized) {
            return;
        }

        for (String adapterName : defaultAdapterNames) {
            AdRequest2 adapter = getAdapter(adapterName);
            if (adapter != null && !adapter.isInitialized()) {
                synchronized (adapterName) {
                    // Inside the lock an adapter is also skipped when it already reports itself
                    // available.
                    if (!adapter.isInitialized() && !adapter.isAvailable()) {
                        adapter.init(SdkManager.getApplication(), SdkManager.getSdkConfig());
                    }
                }
            }
        }
        initialized = true;
    }

    public void requestAdapter(String name, AdRequest2.AdLoadCallback callback) {
        AdRequest2 adapter = getAdapter(name);
        // Never-registered names fail at once through the callback.
        if (adapter == null) {
            notifyCallback(callback, false, KeyedTextHelper.resolveText(""));
        } else {
            if (!adapter.isInitialized()) {
                synchronized (name) {
                    if (!adapter.isInitialized()) {
                        // Uninitialized adapters are loaded, and their result is passed to the
                        // caller's callback through notifyListener whenever load reports it.
                        adapter.load(SdkManager.getApplication(), SdkManager.getSdkConfig(), new AdRequest2.AdLoadCallback() {
                            @Override
                            public void onComplete(boolean success, String reason) {
                                notifyListener(AdPlatformManager.this, callback, success, reason);
                            }
                        });
                    } else {
                        // Another thread finished initialisation while this one waited, so success
                        // is reported without loading again.
                        notifyCallback(callback, true, "");
                    }
                }
            } else {
                notifyCallback(callback, true, "");
            }
        }
    }


    /**
     * Static bridge that lets the anonymous callback reach the private notifyCallback.
     */
    public static void notifyListener(AdPlatformManager adPlatformManager, AdRequest2.AdLoadCallback callback, boolean success, String reason) {
        adPlatformManager.notifyCallback(callback, success, reason);
    }

    public Set<String> getLoadedNames() {
        // Read-only view; it reflects later additions to loadedNames.
        return Collections.unmodifiableSet(loadedNames);
    }

    // 获取指定名称的适配器
    public AdRequest2 getAdapter(String name) {
        // Null for names never registered; may be a FallbackAdapter for names that were registered
        // without a match.
        return adapters.get(name);
    }
}
