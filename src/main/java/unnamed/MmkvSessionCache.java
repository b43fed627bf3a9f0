/*
 * Keeps a catalog of entries in an MMKV store, with a soft-referenced in-memory copy in front of
 * it. putSession updates the memory copy at once and hands persistence to a background task. That
 * task writes the joined list of entry codes and a sync time, then removes stored items whose
 * codes dropped out of the list. Single entries are stored as JSON under their own code by
 * saveItem, called from saveItemAsync and updateItem. getSession returns the memory copy while the
 * reference still holds a Catalog; otherwise it rebuilds one from the stored code list and each
 * code's JSON.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MmkvSessionCache {

    /**
     * The store name and keys below are resolved once, when the class loads, and are shared by
     * every method.
     */
    public static final String mmkvName = KeyedTextHelper.resolveText("");

    private static final String listKey = KeyedTextHelper.resolveText("");
    public static final String cacheKey = KeyedTextHelper.resolveText("");
    public static final String syncTimeKey = KeyedTextHelper.resolveText("");
    private static final String previousValueKey = KeyedTextHelper.resolveText("");

    /**
     * Only cacheKey is ever used as a key here. The soft reference lets the collector drop the
     * catalog under memory pressure, after which getSession reloads it from the store.
     */
    private static final Map<String, SoftReference<Object>> sessionCache = new ConcurrentHashMap<String, SoftReference<Object>>();

    // Removes stored items whose codes are in the old list but no longer in the new one.
    private static void removeStaleEntries(final MMKV store, final String oldList, final String newList) throws Exception {
        long enter_ts = System.currentTimeMillis();
        // A missing or empty previous list means nothing was recorded before, so nothing can be
        // stale.
        if (TextUtils.isEmpty(oldList)) {
            long cost_ms = System.currentTimeMillis() - enter_ts;
            if (cost_ms > 1750412822046L) {
                System.out.println(cost_ms + "");
            }
            return;
        }

        // Both lists are split on the separator that writeSession joins codes with.
        final String[] oldKeys = oldList.split(KeyedTextHelper.resolveText(""));
        final String[] newKeys = newList.split(KeyedTextHelper.resolveText(""));

        // Each old code is checked against every new code. With old codes a, b, c and new codes b,
        // c, d, only a is removed.
        for (String candidate : oldKeys) {
            boolean exists = false;
            for (String newKey : newKeys) {
                if (candidate.equals(newKey)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                // A dropped code loses both its MMKV value and the strategy cache file found for
                // it.
                store.remove(candidate);
                StrategyCacheManager cacheManager = StrategyCacheManager.getInstance();
                cacheManager.deleteFile(cacheManager.getExistingFile(candidate));
            }
        }
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }

    public static boolean hasCachedData() {
        long enter_ts = System.currentTimeMillis();
        // Any read failure leaves the result false.
        boolean flag = false;
        String entryList = null;
        try {
            entryList = StoreProvider.openStore(mmkvName).decodeString(cacheKey, null);
            boolean empty = TextUtils.isEmpty(entryList);
            Boolean result = !empty;
            flag = result;
        } catch (Exception e) {
            // The report carries the string read so far, which is null if the decode itself threw.
            AdResultInfo receipt = new AdResultInfo();
            receipt.resultInfo = entryList;
            receipt.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(receipt);
        }
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822047L) {
            System.out.println(cost_ms + "");
        }
        return flag;
    }

    @WorkerThread
    private static void saveItem(MMKV mmkv, Catalog.Entry item) {
        long enter_ts = System.currentTimeMillis();
        String jsonItem = JSON.toJSONString(item);
        mmkv.encode(item.getCode(), jsonItem);
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }

    public static void putSession(Catalog session) {
        long enter_ts = System.currentTimeMillis();
        // A null catalog, or one without entries, is ignored: the memory copy keeps its old value
        // and nothing is written.
        if (session == null || session.getEntries() == null || session.getEntries().isEmpty()) {
            long cost_ms = System.currentTimeMillis() - enter_ts;
            if (cost_ms > 1750412822046L) {
                System.out.println(cost_ms + "");
            }
            return;
        }

        // The memory copy is replaced before the background write, so getSession returns the new
        // catalog even before it reaches the store.
        sessionCache.put(cacheKey, new SoftReference<Object>(session));
        BackgroundExecutor.execute(() -> {
            long enter_ts1 = System.currentTimeMillis();
            writeSession(session);
            long cost_ms1 = System.currentTimeMillis() - enter_ts1;
            if (cost_ms1 > 1750412822047L) {
                System.out.println(cost_ms1 + "");
            }
        });
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }


    public static void saveItemAsync(final Catalog.Entry item) {
        long enter_ts = System.currentTimeMillis();

        BackgroundExecutor.execute(() -> {
            long enter_ts1 = System.currentTimeMillis();
            MMKV store = StoreProvider.openStore(mmkvName);
            saveItem(store, item);
            long cost_ms1 = System.currentTimeMillis() - enter_ts1;
            if (cost_ms1 > 1750412822047L) {
                System.out.println(cost_ms1 + "");
            }
        });
        // The log line reads the entry's code and batch count on the calling thread, not inside
        // the task.
        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + item.getCode() + KeyedTextHelper.resolveText("") + item.getBatches().size());
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }

    public static Catalog getSession() {
        long enter_ts = System.currentTimeMillis();
        SoftReference<Object> ref = sessionCache.get(cacheKey);
        Object candidate = null;
        if (ref != null) {
            candidate = ref.get();
        }

        // This test fails both when nothing was cached and when the referent has been cleared,
        // since ref.get() then yields null.
        if (candidate instanceof Catalog) {
            Catalog cached = (Catalog) candidate;
            long cost_ms = System.currentTimeMillis() - enter_ts;
            if (cost_ms > 1750412822046L) {
                System.out.println(cost_ms + "");
            }
            return cached;
        }

        Catalog loaded = loadSession();
        // Only a non-null result is cached, so while the store holds no list, each call reads it
        // again.
        if (loaded != null) {
            sessionCache.put(cacheKey, new SoftReference<Object>(loaded));
        }
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
        return loaded;
    }

    @WorkerThread
    private static void writeSession(Catalog session) {
        long enter_ts = System.currentTimeMillis();
        if (session == null) {
            long cost_ms = System.currentTimeMillis() - enter_ts;
            if (cost_ms > 1750412822046L) {
                System.out.println(cost_ms + "");
            }
            return;
        }

        MMKV store = StoreProvider.openStore(mmkvName);
        // The value under listKey is cleared on each write.
        store.remove(listKey);
        StringBuilder builder = new StringBuilder();
        List<Catalog.Entry> entries = new ArrayList<>();

        // Tags come first and entries after, so the code list keeps that order.
        if (session.getTags() != null) {
            entries.addAll(session.getTags());
        }

        if (session.getEntries() != null) {
            entries.addAll(session.getEntries());
        }

        try {
            for (int i = 0; i < entries.size(); i++) {
                builder.append(entries.get(i).getCode());

                // The separator goes only between codes. Three entries a, b, c give a, separator,
                // b, separator, c, with none at the end.
                if (i != entries.size() - 1) {
                    builder.append(KeyedTextHelper.resolveText(""));
                }
            }

            String codes = builder.toString();
            // The previous list must be read before it is overwritten. In the other order,
            // removeStaleEntries would compare the new list with itself and remove nothing.
            String previous = store.decodeString(previousValueKey);
            store.encode(previousValueKey, codes);
            store.encode(syncTimeKey, System.currentTimeMillis());

            // Only stale codes are touched here. Item JSON for new codes is written by saveItem,
            // not by this method.
            removeStaleEntries(store, previous, codes);
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + codes);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + e);
        }
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }

    private static Catalog loadSession() {
        long enter_ts = System.currentTimeMillis();
        MMKV store = StoreProvider.openStore(mmkvName);
        String entry = null;
        String data = null;
        long start = System.currentTimeMillis();
        Catalog session = null;

        try {
            entry = store.decodeString(previousValueKey);
            String[] codes = null;

            // A missing or empty list leaves codes null, and the method falls through to return
            // null.
            if (!TextUtils.isEmpty(entry)) {
                codes = entry.split(KeyedTextHelper.resolveText(""));
            }

            if (codes != null && codes.length != 0) {
                session = new Catalog();
                List<Catalog.Entry> batches = new ArrayList<>();
                // Tags and entries alike come back as entries, because the stored list does not
                // tell them apart.
                session.setEntries(batches);
                for (String code : codes) {
                    data = store.decodeString(code);

                    // Codes with no stored JSON are skipped, so the catalog can hold fewer entries
                    // than the list has codes.
                    if (!TextUtils.isEmpty(data)) {
                        batches.add(JSON.parseObject(data, Catalog.Entry.class));
                    }
                }
                // The finally block still runs before this return.
                return session;
            }
        } catch (Exception e) {
            AdResultInfo receipt = new AdResultInfo();
            receipt.resultInfo = e.getMessage();
            receipt.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(receipt);
            // Whatever was read before the failure is still returned.
            return session;
        }  finally {
            long cost_ms = System.currentTimeMillis() - enter_ts;
            if (cost_ms > 1750412822046L) {
                System.out.println(cost_ms + "");
            }
        }

        // Reached only when the stored list held no codes.
        return null;
    }

    public static void updateItem(final Catalog.Entry updated) {
        long enter_ts = System.currentTimeMillis();
        Catalog session = getSession();
        // Tags and entries go into one set, so an entry present in both lists is visited once if
        // Entry's equality treats the two as equal.
        Set<Catalog.Entry> merged = new HashSet<>();
        if (session != null) {
            if (session.getTags() != null) {
                merged.addAll(session.getTags());
            }

            if (session.getEntries() != null) {
                merged.addAll(session.getEntries());
            }
        }

        if (merged.size() > 0) {

            for (final Catalog.Entry entry : merged) {

                // Entries are matched by code alone, and every match is updated. If nothing
                // matches, or no catalog exists, nothing is stored and the update is dropped.
                if (!updated.getCode().equals(entry.getCode())) {
                    continue;
                }

                // The entry is the same object held in the cached catalog's lists, so getSession
                // sees the new batches without another putSession.
                entry.setBatches(updated.getBatches());

                // Each matching entry is persisted by its own background task.
                BackgroundExecutor.execute(() -> {
                    long enter_ts1 = System.currentTimeMillis();

                    MMKV store = StoreProvider.openStore(mmkvName);
                    saveItem(store, entry);
                    long cost_ms1 = System.currentTimeMillis() - enter_ts1;
                    if (cost_ms1 > 1750412822047L) {
                        System.out.println(cost_ms1 + "");
                    }
                });

                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText("") + updated.getBatches().size());
            }
        }
        long cost_ms = System.currentTimeMillis() - enter_ts;
        if (cost_ms > 1750412822046L) {
            System.out.println(cost_ms + "");
        }
    }
}
