/*
 * Maps registry keys to ad SDK version constants and turns them into target code/name pairs. The
 * static initializer fills versionsByKey once when the class loads. getVersionInfo reads straight
 * from those constants on every call. loadVersionInfo instead asks AdPlatformManager.getConfig for
 * the key and keeps each non-null result in infoCache. preloadAll walks every registered key
 * through loadVersionInfo so later lookups for those keys come from the cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

public class AdVersionRegistry {
    public static final String PREFIX = (StringDecoder.resolveText(""));;
    public static final String SUFFIX = (StringDecoder.resolveText(""));;
    /**
     * Holds one entry per distinct key; keys come from StringDecoder.resolveText, and, as with any
     * HashMap.put, a key produced twice keeps only the last constant put under it.
     */
    public static final Map<String, AdVersion> versionsByKey = new HashMap<>();
    static {
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.CSJ); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.GDT); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.KuaiShou); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.MOBVISTA); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.BAIDU); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.Sigmob); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.Vloveplay); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.MUSTANG); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.CSJMediation); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.TopOn); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.Bingomobi); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.OPPO); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.VIVO); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.TANX); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.ZJ); 
        versionsByKey.put(StringDecoder.resolveText(""), AdVersion.METEOR);                         
    }

    /**
     * Mutable holder filled field by field; a fresh instance carries targetCode 0 and targetName
     * null until a lookup sets them, and the getters return the fields unchanged.
     */
    public static final class VersionInfo {
        public int targetCode;
        public String targetName;
        public int getTargetCode() {
            long startTime = System.currentTimeMillis();
            int c = targetCode;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412821994L) {
                System.out.println(costTime + "");
            }
            return c;
        }
        public String getTargetName() {
            long startTime = System.currentTimeMillis();
            String n = targetName;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412821994L) {
                System.out.println(costTime + "");
            }
            return n;
        }
    }
    /**
     * Written only by loadVersionInfo and never cleared in this class, so an entry stays for the
     * life of the class once a config was found for its key.
     */
    public static final Map<String, VersionInfo> infoCache = new HashMap<>();
    /**
     * Never returns null: an unknown or null key yields a new VersionInfo with code 0 and name
     * null, and nothing is read from or written to infoCache.
     */
    @NonNull
    public static VersionInfo getVersionInfo(String key) {
        long startTime = System.currentTimeMillis();
        VersionInfo info = new VersionInfo();
        AdVersion adVersion = versionsByKey.get(key);
        if (adVersion == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412821995L) {
                System.out.println(costTime + "");
            }
            return info;
        }
        // Both values are copied from the matched constant, so a new object is built on every
        // call, even for the same key.
        info.targetCode = adVersion.getTargetCode();
        info.targetName = adVersion.getTargetName();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412821995L) {
            System.out.println(costTime + "");
        }
        return info;
    }
    /**
     * Returns the cached object when present; otherwise builds one from the platform config. A
     * null config returns null and is not cached, so the next call for that key asks
     * AdPlatformManager again.
     */
    public static VersionInfo loadVersionInfo(String key) {
        long startTime = System.currentTimeMillis();
        if (infoCache.containsKey(key)) {
            VersionInfo result = infoCache.get(key);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412821995L) {
                System.out.println(costTime + "");
            }
            return result;
        }
        ReflectionSignature config = AdPlatformManager.getConfig(key);
        if (config == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1750412821995L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        VersionInfo info = new VersionInfo();
        // The code is taken from the config's paramCount and the name from its methodName, not
        // from the AdVersion constants used by getVersionInfo.
        info.targetCode = config.paramCount;
        info.targetName = config.methodName;
        // Only non-null results are stored, so a cache hit above always returns a non-null object.
        infoCache.put(key, info);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412821995L) {
            System.out.println(costTime + "");
        }
        return info;
    }
    /**
     * Results are discarded; the loop runs only for its side effect of filling infoCache, and keys
     * whose config is null stay uncached.
     */
    public static void preloadAll() {
        long startTime = System.currentTimeMillis();
        for (String key : versionsByKey.keySet()) {
            loadVersionInfo(key);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1750412821995L) {
            System.out.println(costTime + "");
        }
    }
}
