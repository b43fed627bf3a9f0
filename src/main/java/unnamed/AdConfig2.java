package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's global ad strategy (AdConfigCache.loadStrategy/saveStrategy, stored as JSON): the ad
 * switch gate, the sampling and blocking rules, the cache and bidding settings and the per-position
 * placements the loaders read. AdPositionConfigManager named the same strategy AdV2.
 */
public class AdConfig2 {
    public Gate gate;
    public List<Item> items;
    public List<String> blockList;
    public Integer sampleRate;
    public int retryCount;
    public String rateText;
    public String ratioText;
    public String sourceIds;
    public String key;
    public String channel;
    public String sourceName;
    public PlacementSettings cap;
    public ConfigDetail cacheConfig;
    public ConfigDetail configDetail;
    public ConfigDetail knownPositionIds;
    public ConfigValue configValue;
    public List<AdPositionEntry> entries;
    public List<PlacementConfig> placements;
    public List<String> positionIds;
    public int status;
    public int priorityStep;
    public List<String> requestOptions;
    public int requestTimeout;

    /** The switches of the ad SDK as a whole. */
    public static class Gate {
        public boolean enabled;
        public Double weight;
        public List<String> listedIds;
        public List<String> allowList;
        public boolean fallbackEnabled;
        public boolean refreshEnabled;
        public boolean biddingEnabled;
        public boolean remoteFallback;
        public int pageId;
        public int sourceId;
        public int slotId;
        public List<String> positions;
    }

    /** One ad slot's settings by slot id. */
    public static class Item {
        public int slotId;
        /** The ad type and the task type a position of this type loads with (AdLoadUtil.requestAd, loadBidAds). */
        public int adType;
        public int taskType;

        public static Item getDefault() {
            return new Item();
        }
    }

    public static class PlacementSettings {
        public int threshold;
    }

    public static class ConfigDetail {
        public int cacheSwitch;
        public List<PlacementItem> placements;
        public List<ConfigRule> rules;
        public int expireMinutes = 10;
    }

    public static class ConfigRule {
        public int positionId;
        public double threshold;
    }

    /** The priorities of the loader selectors (AdLoaderSelector2). */
    public static class ConfigValue {
        public int primaryPriority = 1;
        public int secondaryPriority = 1;
        public int tertiaryPriority = 1;
        public int quaternaryPriority = 1;
        public int fallbackPriority = 1;
    }

    public static class PlacementItem {
        public String positionId;
        public List<Integer> typeIds;
        public boolean enabled;
    }

    public static class PlacementConfig {
        public String positionId;
        public List<SlotConfig> slots = new ArrayList<>();
    }

    public static class SlotConfig {
        public String sourceType;
        public Integer cacheSeconds;
        public boolean allowSpecialLoaders;
    }

    public static class AdPositionEntry {
        public int adPositionType;
        public int positionType;
        public List<String> channels;
        public List<String> poolIds;
    }
}
