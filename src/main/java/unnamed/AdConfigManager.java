/*
 * Answers ad-position queries from a preset configuration that init loads on a background thread,
 * starting from an empty AdConfig3 placeholder. A key string is first mapped to a numeric position
 * type. The mapping comes from AdConfigCache when it holds a bean for the key, and otherwise from
 * the tags of the loaded positions. The type then selects the first matching position, which is
 * turned into a PositionConfigHolder. getHolder adds a one-time gate: it builds a holder from the
 * position only for type 5, during a first launch, while the shown flag that setInt writes is
 * still unset. Before init, config is null and every query reports the position as not configured.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdConfigManager implements KeyValueStore {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static KeyValueStore instance;
    /**
     * Produces the AdConfig3 that loadConfig puts in place of the placeholder.
     */
    private final PresetStrategyLoader loader = new PresetStrategyLoader();
    /**
     * Volatile so that query threads see the value written by the background loadConfig. It starts
     * null, becomes an empty placeholder in init, and becomes null again if the loader returns
     * null, so every reader tests it for null.
     */
    private volatile AdConfig3 config;
    public static final String EMPTY_TEXT = KeyedTextHelper.resolveText("");
    /**
     * Key of the shown flag in the MMKV store; setInt sets it and isFirstShowPending reads it.
     */
    private static final String shownKey = KeyedTextHelper.resolveText("");
    public static final boolean DEBUG = false;

    /**
     * Creates the single instance on the first call; the timing lines around it do not change what
     * is returned.
     */
    public static KeyValueStore getInstance() {
        long l = System.currentTimeMillis();
        if (instance == null) {
            instance = new AdConfigManager();
        }
        KeyValueStore adConfigManager = instance;
        long timeElapsed4 = System.currentTimeMillis() - l;
        if (timeElapsed4 > 1750412821641L) {
            System.out.println(timeElapsed4 + "");
        }
        return adConfigManager;
    }

    @Override
    public void init(Context context) {
        long l = System.currentTimeMillis();
        final long l2 = System.currentTimeMillis();
        // empty placeholder until the presets are loaded in the background
        config = new AdConfig3();
        // The load runs off the calling thread, so init returns at once, and queries made before
        // the load completes see the placeholder.
        BackgroundExecutor.execute(() -> {
            loadConfig(context, l2);
        });
        long timeElapsed = System.currentTimeMillis() - l;
        if (timeElapsed > 1750412821641L) {
            System.out.println(timeElapsed + "");
        }
    }

    private void loadConfig(Context context, long l) {
        long l1 = System.currentTimeMillis();
        // Swaps in the loaded config with a single reference write, so a reader sees either the
        // placeholder or the loaded object.
        config = loader.loadPresets(context);
        long timeElapsed2 = System.currentTimeMillis() - l1;
        if (timeElapsed2 > 1750412821642L) {
            System.out.println(timeElapsed2 + "");
        }
    }

    /**
     * Returns the first position, in list order, whose type equals positionType. When config is
     * missing, preload is off or nothing matches, it returns a fresh default AdPosition, so
     * callers never get null.
     */
    private AdConfig3.AdPosition findItem(int positionType) {
        long l = System.currentTimeMillis();
        AdConfig3.AdPosition foundPosition = null;

        if (config != null && config.preload) {
            for (AdConfig3.AdPosition position : config.positions) {
                if (positionType != position.positionType) {
                    continue;
                }
                foundPosition = position;
                break;
            }
        }

        if (foundPosition == null) {
            foundPosition = new AdConfig3.AdPosition();
        }
        long timeElapsed3 = System.currentTimeMillis() - l;
        if (timeElapsed3 > 1750412821642L) {
            System.out.println(timeElapsed3 + "");
        }

        return foundPosition;
    }

    @Override
    public void setInt(String key, int value) {
        // Only value 5 has an effect: it sets the shown flag to true whatever the key is, and any
        // other value writes nothing. Once the flag is set, isFirstShowPending is false for every
        // key, so getHolder stops building holders from the presets.
        long l = System.currentTimeMillis();
        if (value == 5) {
            MmkvFactory.getMmkv(KeyedTextHelper.resolveText("")).putBoolean(shownKey, true);
        }
        long timeElapsed5 = System.currentTimeMillis() - l;
        if (timeElapsed5 > 1750412821642L) {
            System.out.println(timeElapsed5 + "");
        }
    }

    @NonNull
    @Override
    public PositionConfigHolder getDefaultHolder(String key, int positionType) {
        // A positionType of 0 means the type is resolved from the key. For example, with no cached
        // bean for "home" and a preloaded position of type 3 tagged "home", the call resolves type
        // 3 and builds that position's holder. If no tag matches, the type stays 0, and only a
        // position of type 0 would be used.
        long l = System.currentTimeMillis();
        if (positionType == 0) {
            positionType = getPositionType(key);
        }

        PositionConfigHolder info;
        // When the position is not configured, a holder with enabled set to false is returned
        // instead of null, which keeps the NonNull contract.
        if (isPositionConfigured(positionType)) {
            AdConfig3.AdPosition adPosition = findItem(positionType);
            info = adPosition.toAdInfo(true);
        } else {
            info = new PositionConfigHolder();
            info.enabled = false;
        }

        long timeElapsed6 = System.currentTimeMillis() - l;
        if (timeElapsed6 > 1750412821641L) {
            System.out.println(timeElapsed6 + "");
        }
        return info;
    }

    private boolean isPositionConfigured(int positionType) {
        long l = System.currentTimeMillis();

        // When the feature flag and the SyncManager cache flag are both set, the presets are
        // overridden and every position counts as unconfigured.
        if (FeatureFlags2.isEnabled() && SyncManager.getInstance().isCacheFlagSet()) {
            long timeElapsed = System.currentTimeMillis() - l;
            if (timeElapsed > 1750412821642L) {
                System.out.println(timeElapsed + "");
            }
            return false;
        }

        if (config == null) {
            long timeElapsed = System.currentTimeMillis() - l;
            if (timeElapsed > 1750412821642L) {
                System.out.println(timeElapsed + "");
            }
            return false;
        }

        if (!config.preload) {
            long timeElapsed = System.currentTimeMillis() - l;
            if (timeElapsed > 1750412821642L) {
                System.out.println(timeElapsed + "");
            }
            return false;
        }

        // Returns true as soon as any position has the requested type; when several positions
        // share a type, findItem later picks the first of them.
        for (AdConfig3.AdPosition position : config.positions) {
            if (positionType == position.positionType) {
                long timeElapsed = System.currentTimeMillis() - l;
                if (timeElapsed > 1750412821642L) {
                    System.out.println(timeElapsed + "");
                }
                return true;
            }
        }

        long timeElapsed = System.currentTimeMillis() - l;
        if (timeElapsed > 1750412821642L) {
            System.out.println(timeElapsed + "");
        }
        return false;
    }

    @NonNull
    @Override
    public PositionConfigHolder getHolder(String key, boolean shouldRequest) {
        long l = System.currentTimeMillis();
        // Starts disabled and is replaced only on the single path below.
        PositionConfigHolder info = new PositionConfigHolder();
        info.enabled = false;

        // Without a request, the call only logs the key at level 2 and returns the disabled
        // holder.
        if (!shouldRequest) {
            AppLogger.debugLevel(KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + key
                    + KeyedTextHelper.resolveText(""),
                    2);
        } else {
            int positionType = getPositionType(key);
            boolean isSplash = positionType == 5;
            boolean firstShowPending = isFirstShowPending(key);
            boolean isPositionAvailable = isPositionAvailable(positionType);

            // All three conditions are required: the key must resolve to type 5, the shown flag
            // must be unset during a first launch, and the type must be configured. Any other
            // type, even a configured one, gets the disabled holder.
            if (isSplash && firstShowPending && isPositionAvailable) {
                AdConfig3.AdPosition adPosition = findItem(positionType);
                info = adPosition.toAdInfo(true);
            }
        }

        long timeElapsed7 = System.currentTimeMillis() - l;
        if (timeElapsed7 > 1750412821641L) {
            System.out.println(timeElapsed7 + "");
        }
        return info;
    }

    private boolean isPositionAvailable(int positionType) {
        long l = System.currentTimeMillis();
        boolean result;

        // isPositionConfigured repeats these null and preload checks on its own read of config and
        // adds the feature-flag override.
        if (config == null) {
            result = false;
        } else if (!config.preload) {
            result = false;
        } else {
            result = isPositionConfigured(positionType);
        }

        long timeElapsed = System.currentTimeMillis() - l;
        if (timeElapsed > 1750412821642L) {
            System.out.println(timeElapsed + "");
        }
        return result;
    }

    @Override
    public boolean contains(String key) {
        // True only when the key resolves to a type that isPositionConfigured accepts; a key that
        // resolves to 0 counts if some position has type 0.
        long l = System.currentTimeMillis();
        int positionType = getPositionType(key);
        boolean hasPosition = isPositionAvailable(positionType);
        long timeElapsed6 = System.currentTimeMillis() - l;
        if (timeElapsed6 > 1750412821642L) {
            System.out.println(timeElapsed6 + "");
        }
        return hasPosition;
    }

    private int getPositionType(String key) {
        long l = System.currentTimeMillis();
        // The cached bean takes priority over the preset tags even before config has loaded, so a
        // key can resolve to a type while isPositionConfigured still reports false.
        PositionConfigBean bean = AdConfigCache.loadPositionConfig(key);
        if (bean != null) {
            int adPositionType = bean.getAdPositionType();
            long timeElapsed6 = System.currentTimeMillis() - l;
            if (timeElapsed6 > 1750412821642L) {
                System.out.println(timeElapsed6 + "");
            }
            return adPositionType;
        }

        if (config == null) {
            long timeElapsed5 = System.currentTimeMillis() - l;
            if (timeElapsed5 > 1750412821642L) {
                System.out.println(timeElapsed5 + "");
            }
            return 0;
        }

        if (!config.preload) {
            long timeElapsed5 = System.currentTimeMillis() - l;
            if (timeElapsed5 > 1750412821642L) {
                System.out.println(timeElapsed5 + "");
            }
            return 0;
        }

        // Tags are compared with equals, so matching is exact and case-sensitive. A key tagged on
        // several positions resolves to the first one in list order, and a position with a null
        // tag list is skipped.
        for (AdConfig3.AdPosition position : config.positions) {
            List<String> list = position.tags;
            if (list == null) {
                continue;
            }
            for (String tag : list) {
                if (tag.equals(key)) {
                    int result = position.positionType;
                    long timeElapsed5 = System.currentTimeMillis() - l;
                    if (timeElapsed5 > 1750412821642L) {
                        System.out.println(timeElapsed5 + "");
                    }
                    return result;
                }
            }
        }

        long timeElapsed4 = System.currentTimeMillis() - l;
        if (timeElapsed4 > 1750412821642L) {
            System.out.println(timeElapsed4 + "");
        }
        // Returns 0 when nothing matches, the same value getDefaultHolder treats as unresolved.
        return 0;
    }

    private boolean isFirstShowPending(String key) {
        long l = System.currentTimeMillis();
        // Uses the same factory call and key as setInt, so the flag persists across launches,
        // while AdLaunchTracker.isFirstLaunch limits the result to a first launch.
        MMKV mmkv = MmkvFactory.getMmkv(KeyedTextHelper.resolveText(""));
        boolean hasShown = mmkv.getBoolean(shownKey, false);
        boolean result = AdLaunchTracker.isFirstLaunch && !hasShown;
        long timeElapsed2 = System.currentTimeMillis() - l;
        if (timeElapsed2 > 1750412821642L) {
            System.out.println(timeElapsed2 + "");
        }
        return result;
    }
}
