/*
 * Keeps per-day and running counts of ad loads in one shared instance, using three records fetched
 * from AdConfigCache: counts by ad type, by source id and by string key. Each record is loaded
 * lazily on first use and cached in a field. Its getter compares the record's createdTime with now
 * and, on a new day, stamps the time and replaces the daily maps with empty ones. recordLoad feeds
 * the type and source records from an AdLoader and saves both, while incrementStringCount feeds
 * the third. Reads go through the same getters, so any read after the day changes sees the reset.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoadCounter
{
    /**
     * Private so the only instance comes from InstanceHolder.
     */
    private AdLoadCounter()
    {

    }

    /**
     * Type-count record, null until getIntCountStore first loads it.
     */
    private AdConfigCache.TypeShowCountData store;
    /**
     * Source-id count record, loaded lazily by getStringCountStore.
     */
    private AdConfigCache.SourceShowCountData stringCountStore;
    /**
     * String-key count record, loaded lazily by getStringCounts and saved as a whole by
     * incrementStringCount.
     */
    private AdConfigCache.PositionShowCountData stringCountData = null;

    /**
     * Returns the live daily map of the string-key record, non-null whenever it returns. It loads
     * the record on the first call and swaps in an empty map when createdTime falls on another day
     * or the map is missing. It returns the same map object the record holds, so writes to it are
     * included in the next save of the record.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts()
    {
        long start = System.currentTimeMillis();
        try
        {
            if(stringCountData == null)
            {
                stringCountData = AdConfigCache.loadPositionShowCount();
            }
            long createdTime = stringCountData.createdTime;
            boolean sameDay = ExpiryChecker.isSameDay(System.currentTimeMillis(), createdTime);
            // On a day change the record is restamped with now, so later calls on the same day
            // keep this fresh map instead of replacing it again.
            if(!sameDay)
            {
                stringCountData.createdTime = System.currentTimeMillis();
                stringCountData.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            }
            // A loaded record may carry no map, so an empty one is created here and callers can
            // write without null checks.
            if(stringCountData.adPositionCurrentShowCountMap == null)
            {
                stringCountData.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            }
            return stringCountData.adPositionCurrentShowCountMap;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Class initialization runs once, so INSTANCE is created a single time, on first use of this
     * holder, without explicit locking.
     */
    public static class InstanceHolder
    {
        private static final AdLoadCounter INSTANCE = new AdLoadCounter();

        private InstanceHolder()
        {

        }

        public static AdLoadCounter getInstance()
        {
            long start = System.currentTimeMillis();
            try
            {
                return INSTANCE;
            }
            finally
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1750412821995L)
                {
                    System.out.println(cost + "");
                }
            }
        }
    }

    /**
     * Delegates to InstanceHolder, so both entry points return the same object.
     */
    public static AdLoadCounter getInstance()
    {
        long start = System.currentTimeMillis();
        try
        {
            return InstanceHolder.getInstance();
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Returns the type-count record after a day check. On a new day the two daily maps are
     * replaced with empty ones, while totalTypeShowCountMap keeps its values and so counts across
     * days. Callers dereference all three maps directly, so the loaded record must carry them.
     */
    private AdConfigCache.TypeShowCountData getIntCountStore()
    {
        long start = System.currentTimeMillis();
        try
        {
            if(store == null)
            {
                store = AdConfigCache.loadTypeShowCount();
            }
            long createdTime = store.createdTime;
            boolean sameDay = ExpiryChecker.isSameDay(System.currentTimeMillis(), createdTime);
            if (!sameDay)
            {
                store.createdTime = System.currentTimeMillis();
                store.todayTypeShowCountMap = new ConcurrentHashMap<>();
                store.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            }
            return store;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Applies the same lazy load and day check to the source-count record. Only
     * todaySourcesShowCountMap is reset on a new day.
     */
    private AdConfigCache.SourceShowCountData getStringCountStore()
    {
        long start = System.currentTimeMillis();
        try
        {
            if(stringCountStore == null)
            {
                stringCountStore = AdConfigCache.loadSourceShowCount();
            }
            long createdTime = stringCountStore.createdTime;
            boolean sameDay = ExpiryChecker.isSameDay(System.currentTimeMillis(), createdTime);
            if(!sameDay)
            {
                stringCountStore.createdTime = System.currentTimeMillis();
                stringCountStore.todaySourcesShowCountMap = new ConcurrentHashMap<>();
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            }
            return stringCountStore;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }


    /**
     * Counts one load for the loader's ad type in three type maps and saves that record. When the
     * loader has a source, it also counts the load under its source id and under a shared total
     * key, then saves that record. Example: if today's count for type 3 is 4 and its total is 10,
     * one load of type 3 leaves 5 and 11.
     */
    public void recordLoad(AdLoader loader)
    {
        long start = System.currentTimeMillis();
        try
        {
            int typeKey = loader.getAdType();
            AdConfigCache.TypeShowCountData store = getIntCountStore();
            ConcurrentHashMap<Integer, Integer> typeCounts = store.todayTypeShowCountMap;
            ConcurrentHashMap<Integer, Integer> typeExcludeCounts = store.todayTypeShowCountMapExcludeBingomobi;
            // Read-modify-write: a missing key or a null value starts from zero, so the first load
            // of a type stores 1.
            int count = 0;

            if (!typeCounts.isEmpty() && typeCounts.containsKey(typeKey))
            {
                Integer integer = typeCounts.get(typeKey);
                if (integer != null)
                {
                    count = integer;
                }
            }
            count += 1;
            typeCounts.put(typeKey, count);

            // The second daily map skips loads whose source id equals one fixed id resolved
            // through KeyedTextHelper. Loads with no source are still counted in it.
            if (loader.getAdSource() == null || !KeyedTextHelper.resolveText("").equals(loader.getAdSource().getSourceId()))
            {
                int excludeCount = 0;
                if (!typeExcludeCounts.isEmpty() && typeExcludeCounts.containsKey(typeKey))
                {
                    Integer integer = typeExcludeCounts.get(typeKey);
                    if (integer != null)
                    {
                        excludeCount = integer;
                    }
                }
                excludeCount += 1;
                typeExcludeCounts.put(typeKey, excludeCount);
            }


            // Cumulative per-type count. getIntCountStore never resets this map, so it grows
            // across days.
            ConcurrentHashMap<Integer, Integer> intTotalMaps = store.totalTypeShowCountMap;
            int total = 0;
            if (!intTotalMaps.isEmpty() && intTotalMaps.containsKey(typeKey))
            {
                Integer integer = intTotalMaps.get(typeKey);
                if (integer != null)
                {
                    total = integer;
                }
            }
            total += 1;
            intTotalMaps.put(typeKey, total);


            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + typeKey + KeyedTextHelper.resolveText("") + count);
            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + typeKey + KeyedTextHelper.resolveText("") + total);

            // A single save after all three type maps change persists them together.
            AdConfigCache.saveTypeShowCount(store);
            // Source counting needs a source; with none, only the type counts change.
            AdRequest2 request = loader.getAdSource();
            if (request != null)
            {
                ConcurrentHashMap<String, Integer> stringCounts;

                String sourceId = request.getSourceId();
                AdConfigCache.SourceShowCountData stringCountStore = getStringCountStore();
                int sourceCount = 0;
                int sourceTotal = 0;
                stringCounts = stringCountStore.todaySourcesShowCountMap;
                // An empty map leaves both counters at zero, so the first entries written are 1.
                if (!stringCounts.isEmpty())
                {
                    if (stringCounts.containsKey(sourceId))
                    {
                        Integer integer = stringCounts.get(sourceId);
                        if (integer != null)
                        {
                            sourceCount = integer;
                        }
                    }
                    // Besides the per-source entries, the same map keeps a running total under a
                    // fixed key from KeyedTextHelper, which is bumped on every load that has a
                    // source. Example: {A:2, total:5} plus one load from source A gives {A:3,
                    // total:6}.
                    if (stringCounts.containsKey(KeyedTextHelper.resolveText("")))
                    {
                        Integer integer = stringCounts.get(KeyedTextHelper.resolveText(""));
                        if (integer != null)
                        {
                            sourceTotal = integer;
                        }
                    }
                }
                sourceCount += 1;
                sourceTotal += 1;
                stringCounts.put(KeyedTextHelper.resolveText(""), sourceTotal);
                stringCounts.put(sourceId, sourceCount);
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sourceTotal);
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + sourceId + KeyedTextHelper.resolveText("") + sourceCount);

                AdConfigCache.saveSourceShowCount(stringCountStore);
            }
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Today's load count for an ad type. It is 0 when the map is empty, the type is absent or its
     * value is null. Reading through getIntCountStore applies any day reset before the lookup.
     */
    public int getIntCount(int key)
    {
        long start = System.currentTimeMillis();
        try
        {
            ConcurrentHashMap<Integer, Integer> counts = getIntCountStore().todayTypeShowCountMap;
            if (counts.isEmpty())
            {
                return 0;
            }
            if (counts.containsKey(key))
            {
                Integer integer = counts.get(key);
                if (integer != null)
                {
                    return integer;
                }
            }
            return 0;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Count for a type across all days, taken from totalTypeShowCountMap, which the day check
     * leaves untouched. It is 0 when the type is absent.
     */
    public int getTertiaryIntCount(int key)
    {
        long start = System.currentTimeMillis();
        try
        {
            ConcurrentHashMap<Integer, Integer> counts = getIntCountStore().totalTypeShowCountMap;

            if (counts.isEmpty())
            {
                return 0;
            }
            if (counts.containsKey(key))
            {
                Integer integer = counts.get(key);
                if (integer != null)
                {
                    return integer;
                }
            }
            return 0;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Today's count for a type, leaving out loads from the one source id skipped in recordLoad. It
     * is 0 when the type is absent.
     */
    public int getSecondaryIntCount(int key)
    {
        long start = System.currentTimeMillis();
        try
        {
            ConcurrentHashMap<Integer, Integer> counts = getIntCountStore().todayTypeShowCountMapExcludeBingomobi;
            if (counts.isEmpty())
            {
                return 0;
            }
            if (counts.containsKey(key))
            {
                Integer integer = counts.get(key);
                if (integer != null)
                {
                    return integer;
                }
            }
            return 0;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Adds one to today's count for a string key and saves the string-key record. A null key
     * returns early, and nothing is saved.
     */
    public void incrementStringCount(String key)
    {
        long start = System.currentTimeMillis();
        try
        {
            if(key == null)
            {
                return;
            }
            @NonNull
            ConcurrentHashMap<String, Integer> stringCounts = getStringCounts();
            // An empty map means the key is new, so it starts at 1 directly. Otherwise a missing
            // or null entry starts from zero and also becomes 1.
            if (stringCounts.isEmpty())
            {
                stringCounts.put(key, 1);
            }
            else
            {
                int count = 0;
                if (stringCounts.containsKey(key))
                {
                    Integer integer = stringCounts.get(key);
                    if (integer != null)
                    {
                        count = integer;
                    }
                }
                count += 1;
                stringCounts.put(key, count);
            }
            AppLogger.info(KeyedTextHelper.resolveText(""), key + KeyedTextHelper.resolveText("") + stringCounts.get(key));

            // stringCountData was set by the getStringCounts call above, so it is the record whose
            // map was just changed.
            AdConfigCache.savePositionShowCount(stringCountData);
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Today's count for a string key, or 0 if absent. Once the map has entries the key must be
     * non-null, because ConcurrentHashMap.containsKey throws NullPointerException on null.
     */
    public int getStringCount(String key)
    {
        long start = System.currentTimeMillis();
        try
        {
            @NonNull
            ConcurrentHashMap<String, Integer> counts = getStringCounts();
            if (counts.isEmpty())
            {
                return 0;
            }
            if (counts.containsKey(key))
            {
                Integer integer = counts.get(key);
                if (integer != null)
                {
                    return integer;
                }
            }
            return 0;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Today's count for a source id from the source-count record, the same map that holds the
     * running total. It is 0 when the id is absent.
     */
    public int getStoredStringCount(String key)
    {
        long start = System.currentTimeMillis();
        try
        {
            ConcurrentHashMap<String, Integer> stringCountStore = getStringCountStore().todaySourcesShowCountMap;
            if (stringCountStore.isEmpty())
            {
                return 0;
            }
            if (stringCountStore.containsKey(key))
            {
                Integer integer = stringCountStore.get(key);
                if (integer != null)
                {
                    return integer;
                }
            }
            return 0;
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }


    /**
     * Builds a text listing of today's string-key counts. Each entry is the key, a separator from
     * KeyedTextHelper, the value and two newlines, in the map's iteration order. An empty map
     * gives an empty string.
     */
    public String dumpCounts()
    {
        long start = System.currentTimeMillis();
        try
        {
            StringBuilder builder = new StringBuilder();
            @NonNull
            ConcurrentHashMap<String, Integer> stringCounts = getStringCounts();
            // called through AbstractMap so the plain Map keySet signature is used
            Set<String> stringKeys = ((AbstractMap<String, Integer>) stringCounts).keySet();
            // Iteration over a ConcurrentHashMap is weakly consistent, so concurrent increments
            // may or may not appear. A key removed between keySet and get reads as null and is
            // skipped.
            for (String strKey : stringKeys)
            {
                Integer value = stringCounts.get(strKey);
                if (value != null)
                {
                    builder.append(strKey);
                    builder.append(KeyedTextHelper.resolveText(""));
                    builder.append(value);
                    builder.append("\n");
                    builder.append("\n");
                }
            }
            return builder.toString();
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Reads today's source-count map under a fixed key resolved through KeyedTextHelper. It goes
     * through getStoredStringCount so the day check applies.
     */
    public int getDefaultCount()
    {
        long start = System.currentTimeMillis();
        try
        {
            return getStoredStringCount(KeyedTextHelper.resolveText(""));
        }
        finally
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1750412821996L)
            {
                System.out.println(cost + "");
            }
        }
    }
}
