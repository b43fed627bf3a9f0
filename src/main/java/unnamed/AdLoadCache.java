/*
 * Keeps a process-wide static table of per-placement slot settings and a table of per-session load
 * times, and uses them to decide whether a loaded ad may still be served from cache. refresh
 * rebuilds the slot table from an AdConfig2, and recordLoadTime stamps a loader's session with the
 * monotonic clock. isCacheValid checks that stamp against the timeout that getCacheTimeout
 * resolves, while isAvailable only asks whether a timeout can be resolved at all. Until refresh
 * has filled the table, getCacheTimeout returns null for every loader.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class AdLoadCache {
    private static final String TAG = KeyedTextHelper.resolveText("");
    /**
     * The outer key is a placement's positionId and the inner key is a slot's sourceType; each
     * refresh call replaces the whole table.
     */
    private static final Map<String, Map<String, AdConfig2.SlotConfig>> placementCache = new HashMap();
    /**
     * Maps a session id to SystemClock.elapsedRealtime() at load time; a second recordLoadTime for
     * the same session overwrites the earlier stamp.
     */
    private static final Map<String, Long> loadTimestamps = new HashMap();

    /**
     * True before any refresh, and after a refresh with a null config or no placements, which
     * makes getCacheTimeout return null for every loader.
     */
    private static boolean isCacheEmpty() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean empty = placementCache.size() == 0;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821998L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return empty;
    }

    public static void refresh(AdConfig2 adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug(TAG, KeyedTextHelper.resolveText(""));
        // Clearing first means a null config or a null placement list leaves the table empty
        // rather than keeping entries from the previous config.
        placementCache.clear();
        try {
            if (!(adConfig == null || adConfig.placements == null)) {
                for (AdConfig2.PlacementConfig placement : adConfig.placements) {
                    HashMap hashMap = new HashMap();
                    for (AdConfig2.SlotConfig slot : placement.slots) {
                        // Within one placement, a repeated sourceType keeps the last slot seen.
                        hashMap.put(slot.sourceType, slot);
                    }
                    Logger.debug(TAG, KeyedTextHelper.resolveText("") + placement.positionId);
                    // A repeated positionId replaces the map of the earlier placement with that
                    // id.
                    placementCache.put(placement.positionId, hashMap);
                }
            }
        } finally {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1750412821997L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    /**
     * elapsedRealtime is monotonic, so the age that isCacheValid computes is unaffected by
     * wall-clock changes; loaders that share a session id share one stamp.
     */
    public static void recordLoadTime(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        loadTimestamps.put(adLoader.getSessionId(), Long.valueOf(SystemClock.elapsedRealtime()));
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821997L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Calls getCacheTimeout without logging. A slot whose cacheSeconds is itself null also counts
     * as unavailable, because only the returned value is checked.
     */
    public static boolean isAvailable(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean available = true;
        if (getCacheTimeout(adLoader, false) == null) {
            available = false;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821997L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return available;
    }

    /**
     * Valid means the time since recordLoadTime is at most the slot's timeout. A loader that was
     * never stamped is invalid without the config being consulted.
     */
    public static boolean isCacheValid(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        Long l = loadTimestamps.get(adLoader.getSessionId());
        if (l == null) {
            Logger.debug(TAG, KeyedTextHelper.resolveText("") + adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1750412821997L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return false;
        }
        Integer cacheTimeout = getCacheTimeout(adLoader, true);
        // The configured timeout is in seconds
        long longValue = l.longValue() + (cacheTimeout != null ? ((long) cacheTimeout.intValue()) * 1000 : 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Both sides subtract the stamp, so this compares the age with the timeout window. At
        // 125000 the age is 25000, within 30000, so the result is valid; at 131000 the age is
        // 31000 and it is not.
        boolean valid = elapsedRealtime - l.longValue() <= longValue - l.longValue();
        String str = TAG;
        Logger.debug(str, KeyedTextHelper.resolveText("") + adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + (elapsedRealtime - l.longValue()) + KeyedTextHelper.resolveText("") + (longValue - l.longValue()) + KeyedTextHelper.resolveText("") + valid);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1750412821997L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return valid;
    }

    /**
     * Resolves a loader's timeout by placement, then by source type, then by bidding eligibility,
     * and returns null at the first step that fails; logDetails only controls whether the log
     * lines are written.
     */
    public static Integer getCacheTimeout(AdLoader adLoader, boolean logDetails) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isCacheEmpty()) {
            if (logDetails) {
                Logger.debug(TAG, KeyedTextHelper.resolveText("") + adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId());
            }
            try {
                return null;
            } finally {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1750412821997L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        } else {
            // The position id is turned into a string to match the keys that refresh took from
            // positionId.
            String positionId = String.valueOf(adLoader.getPositionId());
            String sourceType = adLoader.getSource().getSourceType();
            // A loader counts as special when it uses server or client bidding.
            boolean specialLoader = true;
            if (!adLoader.isServerBidding() && !adLoader.isClientBidding()) {
                specialLoader = false;
            }
            Map map2 = placementCache.get(positionId);
            // An empty inner map, from a placement with no slots, is treated the same as an
            // unknown placement.
            if (map2 == null || map2.size() == 0) {
                if (logDetails) {
                    Logger.debug(TAG, KeyedTextHelper.resolveText("") + positionId + KeyedTextHelper.resolveText("") + adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId());
                }
                try {
                    return null;
                } finally {
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis3 > 1750412821997L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }
            } else {
                // The source type read from the loader's source is matched against the slot keys
                // built from slot.sourceType.
                AdConfig2.SlotConfig slotConfig = (AdConfig2.SlotConfig) map2.get(sourceType);
                if (slotConfig == null) {
                    if (logDetails) {
                        String str = TAG;
                        StringBuilder sb = new StringBuilder();
                        sb.append(KeyedTextHelper.resolveText(""));
                        sb.append(positionId);
                        sb.append(KeyedTextHelper.resolveText(""));
                        sb.append(sourceType);
                        sb.append(KeyedTextHelper.resolveText(""));
                        sb.append(adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId());
                        Logger.debug(str, sb.toString());
                    }
                    try {
                        return null;
                    } finally {
                        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis4 > 1750412821997L) {
                            System.out.println(currentTimeMillis4 + "");
                        }
                    }
                } else if (slotConfig.allowSpecialLoaders || !specialLoader) {
                    if (logDetails) {
                        String str2 = TAG;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(KeyedTextHelper.resolveText(""));
                        sb2.append(positionId);
                        sb2.append(KeyedTextHelper.resolveText(""));
                        sb2.append(sourceType);
                        sb2.append(KeyedTextHelper.resolveText(""));
                        sb2.append(slotConfig.cacheSeconds + KeyedTextHelper.resolveText("") + adLoader.getLoaderName());
                        Logger.warnLevel(str2, sb2.toString(), 1);
                    }
                    // cacheSeconds is returned as stored, so a slot without it also yields null,
                    // which callers cannot tell apart from a missing slot.
                    Integer num = slotConfig.cacheSeconds;
                    long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis6 > 1750412821997L) {
                        System.out.println(currentTimeMillis6 + "");
                    }
                    return num;
                } else {
                    if (logDetails) {
                        String str3 = TAG;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(KeyedTextHelper.resolveText(""));
                        sb3.append(positionId);
                        sb3.append(KeyedTextHelper.resolveText(""));
                        sb3.append(sourceType);
                        sb3.append(KeyedTextHelper.resolveText(""));
                        sb3.append(adLoader.getLoaderName() + KeyedTextHelper.resolveText("") + adLoader.getSessionId());
                        Logger.debug(str3, sb3.toString());
                    }
                    try {
                        return null;
                    } finally {
                        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis5 > 1750412821997L) {
                            System.out.println(currentTimeMillis5 + "");
                        }
                    }
                }
            }
        }
    }
}
