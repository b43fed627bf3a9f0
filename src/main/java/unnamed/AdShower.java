/*
 * Static helpers that hand a ready AdLoader the loader it should chain to and log the outcome.
 * When the loader is not ready they only log at level 2, and a null loader returns right after
 * logging.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdShower {
    private static final String logTag = KeyedTextHelper.resolveText("");
    private static final String altTag = KeyedTextHelper.resolveText("");

    public static void showAd(AdLoader adLoader, AdLoader nextLoader) {
        long startTime = System.currentTimeMillis();
        AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText(""), 2);
        if (adLoader == null) {

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822005L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // With no nextLoader the loader is chained to itself, e.g. showAd(a, null) sets a's next
        // loader to a.
        AdLoader targetLoader = nextLoader == null ? adLoader : nextLoader;
        // setNextLoader is called only for a ready loader; a loader that is not ready is left
        // untouched.
        if (adLoader.isReady()) {
            adLoader.setNextLoader(targetLoader);
            AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText(""), 2);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed <= 1750412822005L) return;
        System.out.println(elapsed + "");
    }


    public static void showAdWithFallbacks(AdLoader adLoader, AdLoader fallbackLoader, AdLoader preferredLoader) {
        long startTime = System.currentTimeMillis();
        AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText(""), 2);
        if (adLoader == null) {
            AppLogger.info(logTag, KeyedTextHelper.resolveText(""));

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822005L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // preferredLoader wins, and fallbackLoader is used when it is null. If both are null,
        // setNextLoader receives null.
        AdLoader targetLoader = preferredLoader == null ? fallbackLoader : preferredLoader;
        if (adLoader.isReady()) {
            adLoader.setNextLoader(targetLoader);
            // getSource() is dereferenced in both branches, so a loader must have a source to be
            // logged here.
            AppLogger.info(logTag, KeyedTextHelper.resolveText("") + adLoader.getSource().getSourceName() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getAdType() + KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + adLoader.getSource().getSourceName() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getAdType() + KeyedTextHelper.resolveText(""), 2);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed <= 1750412822005L) return;
        System.out.println(elapsed + "");
    }
}
