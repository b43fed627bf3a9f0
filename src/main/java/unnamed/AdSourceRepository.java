package unnamed;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad networks' app ids and keys from the global ad strategy (saved by AdConfigCache), by name.
 */
public class AdSourceRepository {
    private static final AdSourceRepository INSTANCE = new AdSourceRepository();
    private Map<String, AdSourceIDConfig> configs = new HashMap<>();

    public static AdSourceRepository getInstance() {
        return INSTANCE;
    }

    /** Reads the saved ids again (after the strategy brought new ones). */
    public static void reload() {
        Map<String, AdSourceIDConfig> map = AdConfigCache.loadAdSourceIdMap();
        INSTANCE.configs = map != null ? map : new HashMap<>();
    }

    public static void refresh() {
        reload();
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        return configs;
    }

    public AdSourceIDConfig findConfig(String name) {
        return configs.get(name);
    }
}
