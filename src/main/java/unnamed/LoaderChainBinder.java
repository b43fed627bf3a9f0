/*
 * Stamps loaders whose source name matches one resolved key with a shared groupRequestId and
 * groupSeq. applyToLoader takes the position id of the first matching loader as cachedValue and
 * reuses it for later matches. applyToChain walks a fallback chain and stamps matching loaders
 * with whatever cachedValue holds, which is null until applyToLoader has matched once.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Assigns a cached string value and a sequence number to a chain of AdLoader instances.
 */
public class LoaderChainBinder{
    /**
     * Set once by the first match in applyToLoader and never replaced afterward.
     */
    private String cachedValue = null;
    /**
     * Read once per instance, so every loader tagged by this binder gets the same sequence.
     */
    private int sequence = SeedProvider.getSeed();

    public LoaderChainBinder(String param1) {
    }

    public void applyToChain(AdFallback fallback, String unused) {
        long startTime = System.currentTimeMillis();
        // A null fallback skips the loop.
        AdLoader current = (fallback != null) ? fallback.firstLoader : null;
        while (current != null) {
            // A loader with no ad source yields null, which never matches because equals is called
            // on the resolved key.
            String value = current.getAdSource() != null ? current.getAdSource().getSourceName() : null;
            if (KeyedTextHelper.resolveText("bmJ4").equals(value)) {
                current.groupRequestId = cachedValue;
                current.groupSeq = sequence;
            }
            current = current.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822008L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void applyToLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A null loader returns without any change.
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822008L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
        if (KeyedTextHelper.resolveText("bmJ4").equals(loader.getSourceName())) {
            if (cachedValue == null) {
                cachedValue = loader.getPositionId();
            }
            loader.groupRequestId = cachedValue;
            loader.groupSeq = sequence;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822008L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
