/*
 * Picks and caches an AdChannel for a loader by the loader's ad source key. selectFor compares the
 * key against a chain of resolved keys, builds the channel for the matching branch through a
 * nested selector the first time, and keeps it in a field so later calls reuse it; unmatched keys
 * share one fallback channel. Every selector inherits findConfig from AdSelectorBase, which wraps
 * the key in a DefaultSelection and sets its priority from the subclass's getPriority. Each
 * getPriority reads its own field of the cached strategy config, or gives 1 when no config is
 * loaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderSelector2 {

    /**
     * One channel per branch of selectFor, created on first use and never reset, so a channel
     * keeps the priority read when it was built even if the strategy config changes later.
     */
    private AdChannel primary;
    private AdChannel secondary;
    private AdChannel tertiary;
    private AdChannel quaternary;
    private AdChannel fallback;

    public AdChannel selectFor(AdLoader loader) {
        long t = System.currentTimeMillis();
        // The loader and its ad source must be non-null, or this throws before any branch is
        // tried.
        String source = loader.getAdSource().getSourceKey();
        // Branches are tested in order, so a key that equals several resolved keys always takes
        // the first matching branch.
        if (KeyedTextHelper.resolveText("").equals(source)) {
            if (primary == null) {
                primary = new PrimarySelector().findConfig(source);
            }
            AdChannel result = primary;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1750412822070L) System.out.println(elapsed + "");
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(source)) {
            if (secondary == null) {
                secondary = new SecondarySelector().findConfig(source);
            }
            AdChannel result = secondary;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1750412822070L) System.out.println(elapsed + "");
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(source)) {
            if (tertiary == null) {
                tertiary = new TertiarySelector().findConfig(source);
            }
            AdChannel result = tertiary;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1750412822070L) System.out.println(elapsed + "");
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(source)) {
            if (quaternary == null) {
                quaternary = new QuaternarySelector().findConfig(source);
            }
            AdChannel result = quaternary;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1750412822070L) System.out.println(elapsed + "");
            return result;
        } else {
            // The fallback channel is built from a resolved key rather than the loader's source,
            // so every unmatched source gets the same cached channel.
            if (fallback == null) {
                fallback = new FallbackSelector().findConfig(KeyedTextHelper.resolveText(""));
            }
            AdChannel result = fallback;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1750412822070L) System.out.println(elapsed + "");
            return result;
        }
    }

    /**
     * Supplies fallbackPriority from the current strategy config; the private constructor means
     * only code inside AdLoaderSelector2 can create it.
     */
    public static final class FallbackSelector extends AdSelectorBase {
        private FallbackSelector() {
            super();
        }

        @Override
        public int getPriority(String sourceKey) {
            long start = System.currentTimeMillis();
            AdConfig2.ConfigValue config = getCurrentConfig();
            // With no loaded config the priority is 1, the same value as DEFAULT_VALUE.
            int result = config != null ? config.fallbackPriority : 1;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822069L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Supplies tertiaryPriority from the current strategy config, or 1 when none is loaded.
     */
    public static final class TertiarySelector extends AdSelectorBase {
        private TertiarySelector() {
            super();
        }

        @Override
        public int getPriority(String key) {
            long start = System.currentTimeMillis();
            AdConfig2.ConfigValue config = getCurrentConfig();
            int result = config != null ? config.tertiaryPriority : 1;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822070L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Supplies quaternaryPriority from the current strategy config, or 1 when none is loaded.
     */
    public static final class QuaternarySelector extends AdSelectorBase {
        private QuaternarySelector() {
            super();
        }

        @Override
        public int getPriority(String key) {
            long start = System.currentTimeMillis();
            AdConfig2.ConfigValue config = getCurrentConfig();
            int result = config != null ? config.quaternaryPriority : 1;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822068L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Supplies secondaryPriority from the current strategy config, or 1 when none is loaded.
     */
    public static final class SecondarySelector extends AdSelectorBase {
        private SecondarySelector() {
            super();
        }

        @Override
        public int getPriority(String key) {
            long start = System.currentTimeMillis();
            AdConfig2.ConfigValue config = getCurrentConfig();
            int result = config != null ? config.secondaryPriority : 1;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822069L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Supplies primaryPriority from the current strategy config, or 1 when none is loaded.
     */
    public static final class PrimarySelector extends AdSelectorBase {
        private PrimarySelector() {
            super();
        }

        @Override
        public int getPriority(String key) {
            long start = System.currentTimeMillis();
            AdConfig2.ConfigValue config = getCurrentConfig();
            int result = config != null ? config.primaryPriority : 1;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822068L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Template for the selectors: findConfig calls the subclass's getPriority, so a subclass only
     * chooses which config field gives the priority.
     */
    public static abstract class AdSelectorBase implements ConfigLookup {
        public static final int DEFAULT_VALUE = 1;

        @Override
        public AdChannel findConfig(String key) {
            long start = System.currentTimeMillis();
            // A new DefaultSelection is created on every call; reuse comes only from the fields in
            // selectFor.
            AdChannel selector = new DefaultSelection(key);
            int priority = getPriority(key);
            selector.setPriority(priority);
            // Logs the key together with the priority it was given.
            AppLogger.debug(KeyedTextHelper.resolveText(""), 
                KeyedTextHelper.resolveText("") + key + KeyedTextHelper.resolveText("") + priority);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822068L) {
                System.out.println(elapsed + "");
            }
            return selector;
        }

        /**
         * Returns the configValue of the strategy loaded by AdConfigCache, or null when either the
         * strategy or its value is missing; the selectors treat null as priority 1.
         */
        public AdConfig2.ConfigValue getCurrentConfig() {
            long start = System.currentTimeMillis();
            AdConfig2 resp = AdConfigCache.loadStrategy();
            AdConfig2.ConfigValue result = 
                (resp != null && resp.configValue != null) ? resp.configValue : null;

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822068L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * A private constructor limits subclasses to classes nested in AdLoaderSelector2.
         */
        private AdSelectorBase() {}
    }
}
