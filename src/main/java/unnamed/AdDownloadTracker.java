/*
 * Timing-only listener for an ad SDK's app-download callbacks. Each callback ignores its
 * arguments, reads the clock twice with no work in between, and prints the difference only if it
 * exceeds a fixed threshold. No state is kept, so callbacks can arrive in any order or repeat
 * without effect.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdDownloadTracker implements TTAppDownloadListener {
    /**
     * The AdLoader argument is neither stored nor used, so every instance behaves the same.
     */
    public AdDownloadTracker(AdLoader adLoader) {
    }

    @Override
    public void onDownloadActive(long l, long l1, String fileName, String appName) {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        // The difference spans two consecutive clock reads, so it is printed, followed by "ms)",
        // only when it is larger than this fixed value.
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }

    @Override
    public void onInstalled(String s, String s1) {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }

    @Override
    public void onIdle() {
        long startMs = System.currentTimeMillis();
		
		
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412825481L) {
            System.out.println(durationMs + "ms)");
        }
    }
}
