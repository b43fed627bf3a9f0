package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two small stores: statically, the highest log level written under each tag (a tag with no entry
 * writes every level); as an instance, a named preferences file ({@link PrefsStore}).
 */
public class ConfigStore extends PrefsStore {
    private static final Map<String, Integer> levels = new ConcurrentHashMap<>();

    public ConfigStore(Context context, String name) {
        super(context, name);
    }

    public static void init(String tag, int level) {
        setLevel(tag, level);
    }

    /** The highest log level of each tag, as the SDK's config gives them. */
    public static void init(Map<String, Integer> tagLevels) {
        if (tagLevels != null) {
            for (Map.Entry<String, Integer> e : tagLevels.entrySet()) {
                setLevel(e.getKey(), e.getValue());
            }
        }
    }

    public static void setLogLevel(String tag, int level) {
        setLevel(tag, level);
    }

    public static void setLevel(String tag, int level) {
        if (tag != null) {
            levels.put(tag, level);
        }
    }

    public static boolean isLevelEnabled(String tag, int level) {
        Integer max = tag == null ? null : levels.get(tag);
        return level < 0 || max == null || level <= max;
    }
}
