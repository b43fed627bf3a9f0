/*
 * Process-wide cache mapping ad ids to AdPositionSettings, created lazily as a singleton. Callers
 * put settings once they have them and read them back by id, and an empty id yields null.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

public class ResponseCache {
    private static volatile ResponseCache instance;
    private LinkedTreeMap<String, AdPositionSettings> entryMap = new LinkedTreeMap<>();

    public static ResponseCache getInstance() {
        long start = System.currentTimeMillis();
        try {
            // Double-checked locking: copying the volatile field into a local avoids a second
            // volatile read on the fast path, and the recheck inside the lock stops two threads
            // from both creating an instance.
            ResponseCache in = instance;
            if (in == null) {
                synchronized (ResponseCache.class) {
                    in = instance;
                    if (in == null) {
                        instance = in = new ResponseCache();
                    }
                }
            }
            return in;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822045L)
                System.out.println(cost + "ms)");
        }
    }

    public void put(String adId, AdPositionSettings entry) {
        long start = System.currentTimeMillis();
        try {
            entryMap.put(adId, entry);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822045L)
                System.out.println(cost + "ms)");
        }
    }

    public AdPositionSettings get(String adId) {
        long start = System.currentTimeMillis();
        try {
            // put has no such guard, so settings stored under an empty-string id are never
            // returned by get.
            if (TextUtils.isEmpty(adId)) return null;
            return entryMap.get(adId);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822045L)
                System.out.println(cost + "ms)");
        }
    }
}
