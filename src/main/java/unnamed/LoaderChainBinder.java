package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Assigns a cached string value and a sequence number to a chain of AdLoader instances.
 */
public class LoaderChainBinder{
    private String cachedValue = null;
    private int sequence = SeedProvider.getSeed();

    public LoaderChainBinder(String param1) {
    }

    public void applyToChain(AdFallback fallback, String unused) {
        long startTime = System.currentTimeMillis();
        AdLoader current = (fallback != null) ? fallback.firstLoader : null;
        while (current != null) {
            String value = current.玩想想玩畅() != null ? current.玩想想玩畅().玩畅畅想畅转畅畅想转() : null;
            if (KeyedTextHelper.resolveText("bmJ4").equals(value)) {
                current.畅想转畅转畅转畅畅畅 = cachedValue;
                current.畅畅想想转玩 = sequence;
            }
            current = current.玩畅畅畅玩畅转畅畅();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822008L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void applyToLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822008L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
        if (KeyedTextHelper.resolveText("bmJ4").equals(loader.玩想想玩畅().玩畅畅想畅转畅畅想转())) {
            if (cachedValue == null) {
                cachedValue = loader.玩玩转想玩想想畅转();
            }
            loader.畅想转畅转畅转畅畅畅 = cachedValue;
            loader.畅畅想想转玩 = sequence;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822008L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
