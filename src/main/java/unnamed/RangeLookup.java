/*
 * Looks up ad settings held by AdConfigCache. findEntry picks a Catalog.Entry. resolve then scans
 * that entry's batches by label and by a half-open position range, and findByPosition scans the
 * chosen batch's scores shifted by the query position. Each call to hasMatch or resolve also asks
 * AdStrategyManager for strategy text when the entry it found has no batches. Results come back as
 * RangeMatch objects, whose parent is null for the fallback built by resolveOrCreate.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 区间匹配工具：根据 code/type 从配置中找到 Entry，
 * 再按 label 和 position 找出匹配的 Batch。
 */
public class RangeLookup {

    /**
     * 保存缓存管理器以及默认的 label 键。
     */
    private static AdStrategyManager cache;
    private static final String defaultKey = KeyedTextHelper.resolveText("");
    private static final int INVALID_TYPE = -1;

    private static boolean hasEntries(Catalog.Entry entry) {
        return entry != null && entry.getBatches() != null && entry.getBatches().size() > 0;
    }

    /**
     * The bounds may come in either order and the range is half-open. For example, (10, 0, 5)
     * tests 0 <= 5 < 10 and is true, while point 10 gives false.
     */
    private static boolean isInRange(double rangeStart, double rangeEnd, double point) {
        double start = Math.min(rangeStart, rangeEnd);
        double end = Math.max(rangeStart, rangeEnd);
        return point >= start && point < end;
    }

    /**
     * Fetches the singleton lazily; synchronized so that concurrent first calls assign the field
     * only once.
     */
    private static synchronized AdStrategyManager getCache() {
        if (cache == null) {
            cache = AdStrategyManager.getInstance();
        }
        return cache;
    }

    /**
     * Values outside the listed set, such as 7, become -1, which then matches only an entry whose
     * priority is -1.
     */
    private static int normalizeType(int type) {
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 8) {
            return type;
        }
        return INVALID_TYPE;
    }

    private static void cacheEntry(Catalog.Entry entry) {
        // A null entry is ignored. A found entry with no batches is logged, and strategy text is
        // requested for its code and name.
        if (entry != null && !hasEntries(entry)) {
            AppLogger.warn(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText("")
            );
            AdStrategyManager cacheService = getCache();
            cacheService.requestStrategyText(entry.getCode(), entry.getName());
        }
    }

    /**
     * 判断 code+type 是否存在可用的配置。
     */
    public static boolean hasMatch(int requestType, String key, int currentTime) {
        Catalog catalog = AdConfigCache.getAdConfig();
        Catalog.Entry entry = findEntry(requestType, catalog, key, currentTime);
        // Even when false is returned, an entry without batches has already triggered the
        // strategy-text request.
        cacheEntry(entry);
        return hasEntries(entry);
    }

    /**
     * 根据 position 返回匹配的分数，数据缺失或没有命中时返回 null。
     */
    @Nullable
    public static Catalog.Score findByPosition(double position, RangeMatch batchRange) {
        Catalog.Score score = null;
        if (batchRange != null && batchRange.parent != null && batchRange.parent.getScores() != null && position >= 0) {
            // Score bounds are shifted by the position stored in the match. For example, offset 2
            // with index 0 and rank 3 gives [2, 5), so position 4 hits. The first score in list
            // order wins, and a negative position always yields null.
            double offset = batchRange.position;
            for (Catalog.Score item : batchRange.parent.getScores()) {
                if (isInRange(item.getIndex() + offset, item.getRank() + offset, position)) {
                    score = item;
                    break;
                }
            }
        }
        return score;
    }

    /**
     * 根据 code/type/position 找到匹配的分组（batch），没有命中时返回 null。
     */
    public static RangeMatch resolve(int requestType, @Nullable String key, int currentTime, double position, String label) {
        Catalog catalog = AdConfigCache.getAdConfig();
        Catalog.Entry entry = findEntry(requestType, catalog, key, currentTime);
        cacheEntry(entry);
        RangeMatch result = null;
        // A label equal to the fixed text is matched as defaultKey instead.
        String resolvedLabel = KeyedTextHelper.resolveText("").equals(label)
                ? defaultKey
                : label;
        if (hasEntries(entry)) {
            boolean matched = false;
            for (Catalog.Batch item : entry.getBatches()) {
                if (item.getLabels() != null && item.getLabels().size() > 0 && item.getLabels().contains(resolvedLabel)) {
                    // Any batch carrying the label sets matched, even when it is out of range. In
                    // that case the default-label pass is skipped, and null is returned if none of
                    // those batches covers the position.
                    matched = true;
                    if (isInRange(item.getTotal(), item.getOffset(), position)) {
                        // The result keeps the caller's label rather than resolvedLabel, and it
                        // takes the entry's code as its key.
                        result = createResult(entry.getCode(), label, item, position);
                        break;
                    }
                }
            }

            // Batches tagged with defaultKey are tried only when no batch carries the requested
            // label at all.
            if (!matched) {
                for (Catalog.Batch item : entry.getBatches()) {
                    if (item.getLabels() != null
                            && item.getLabels().size() > 0
                            && item.getLabels().contains(defaultKey)
                            && isInRange(item.getTotal(), item.getOffset(), position)) {
                        result = createResult(entry.getCode(), label, item, position);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 比 resolve 多一层兜底：找不到时返回一个不带 batch 的 RangeMatch。
     */
    @NonNull
    public static RangeMatch resolveOrCreate(int requestType, @Nullable String key, int currentTime, double position, String label) {
        RangeMatch result = resolve(requestType, key, currentTime, position, label);
        if (result == null) {
            // The fallback's key is the caller's key, which may be null, and its parent stays
            // null.
            result = createResult(key, label, null, position);
        }
        return result;
    }

    /**
     * 构造区间查询结果。
     */
    private static RangeMatch createResult(String key, String label, Catalog.Batch batch, double position) {
        RangeMatch result = new RangeMatch();
        result.key = key;
        String output = KeyedTextHelper.resolveText("").equals(label) ? KeyedTextHelper.resolveText("") : label;
        result.text = output;
        result.parent = batch;
        result.position = position;
        return result;
    }

    /**
     * 从配置中定位 code/type 匹配的 Entry：
     * - type=5 时按规范化后的类型与 Entry 的优先级匹配，不依赖 code；
     * - 其他类型按 code 完全相等匹配。
     */
    @Nullable
    private static Catalog.Entry findEntry(int requestType, Catalog catalog, @Nullable String key, int currentTime) {
        int type = normalizeType(currentTime);
        Catalog.Entry entry = null;
        // Only type 5 ignores key. For any other type, an empty key or a missing catalog gives
        // null, and otherwise the first entry whose code equals key wins.
        if (requestType == 5) {
            if (catalog != null && catalog.getEntries() != null && catalog.getEntries().size() > 0) {
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                for (Catalog.Entry item : catalog.getEntries()) {
                    if (type == item.getPriority()) {
                        entry = item;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(key) && catalog != null && catalog.getEntries() != null) {
            for (Catalog.Entry item : catalog.getEntries()) {
                if (key.equals(item.getCode())) {
                    entry = item;
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Mutable holder with public fields, filled by createResult or create. Fields that were not
     * set keep their defaults of null or 0.
     */
    public static final class RangeMatch {
        public String key;
        // 查询时的 position，也作为 findByPosition 的偏移量
        public double position;
        public double net;
        public double end;
        public String label;
        public String text;
        // 命中的 batch，兜底结果中为 null
        public Catalog.Batch parent;
        public String value;

        /**
         * 用同一个字符串填充所有文本字段的构造。
         */
        public static RangeMatch create(String key, double position, double net, String value) {
            // The position argument fills both position and net, and the net argument fills end.
            RangeMatch range = new RangeMatch();
            range.key = key;
            range.position = position;
            range.net = position;
            range.end = net;
            range.value = value;
            range.label = value;
            range.text = value;
            return range;
        }

        /**
         * Reads the parent's total and offset, so it expects a match that was built with a batch.
         */
        public String describe() {
            return KeyedTextHelper.resolveText("") + position + KeyedTextHelper.resolveText("") + parent.getTotal() + KeyedTextHelper.resolveText("") + parent.getOffset() +
                    KeyedTextHelper.resolveText("") + parent;
        }
    }
}
