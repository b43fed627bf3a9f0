/*
 * Holds two AdLoader references in public fields with no logic of its own; both start null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderPair {
    public AdLoader first;
    public AdLoader second;
}
