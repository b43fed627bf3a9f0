/*
 * Ad terminal node for one position: it never retries, answers cache checks by inspecting and
 * reordering its loader queue, and falls back to its parent when it has no loader. hasCache can
 * change state, because when the head loader is unusable it moves that loader to the ready list,
 * puts the next one at the front and checks again recursively. showAd hands display to
 * AdShowChain.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PositionAd extends AdTerminalNode {

    public PositionAd(SessionState dispatchContext, PositionConfigBean config) {
        super(dispatchContext, config);
        // priority is read after super(...), so its value is whatever the superclass constructor
        // left in it.
        this.logPrefix = KeyedTextHelper.resolveText("") + getSlotId() + KeyedTextHelper.resolveText("") + dispatchContext.getCode() + KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText("");
    }

    @Override
    public boolean canRetry() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1750412821979L) System.out.println((end - start) + "");
        // This node never allows a retry.
        return false;
    }

    @Override
    public boolean hasCache() {
        long start = System.currentTimeMillis();
        // With true, getNextLoader returns the head loader that the checks below examine; when it
        // is null, the parent is asked instead.
        AdLoader loader = getNextLoader(true);

        if (loader != null) {
            // Since && binds tighter than ||, a loader passes either when it is not failed, not
            // expired and not from cache, or when it was never shown and LoaderWrapper does not
            // report it expired; for example, a failed loader that was never shown and is not
            // expired still counts.
            if (!loader.isFailed()
                && !loader.isExpired()
                && !loader.isFromCache()
                || (!loader.isShown() && !(LoaderWrapper.isExpired(loader)))) {
                long end = System.currentTimeMillis();
                if (end - start > 1750412821980L) System.out.println((end - start) + "");
                return true;
            } else {
                // The poll depends on whether the rejected loader came from cache.
                AdLoader next = pollLoader(loader.isFromCache());

                if (next != null) {
                    AppLogger.infoFile(logTag, logPrefix +
                            KeyedTextHelper.resolveText("") + next.getPositionId(), logToFile);
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    // The rejected loader goes to the ready list and the polled one to the front;
                    // the recursive call then tests the new head and stops at the first usable
                    // loader or when no loader remains.
                    insertReadyLoader(loader);
                    prependLoader(next);
                    boolean result = hasCache();
                    long end = System.currentTimeMillis();
                    if (end - start > 1750412821979L) System.out.println((end - start) + "");
                    return result;
                }

                long end = System.currentTimeMillis();
                if (end - start > 1750412821979L) System.out.println((end - start) + "");
                return false;
            }
        } else if (parent != null) {
            // With no loader of its own, the answer is the parent's.
            boolean result = parent.hasCache();
            long end = System.currentTimeMillis();
            if (end - start > 1750412821980L) System.out.println((end - start) + "");
            return result;

        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1750412821980L) System.out.println((end - start) + "");
            return false;
        }
    }

    @Override
    public void showAd(Activity act, int adType) {
        long start = System.currentTimeMillis();
        // Display and any fallback handling are left entirely to AdShowChain.
        AdShowChain.showAdChain(this, act, adType);
        long end = System.currentTimeMillis();
        if (end - start > 1750412821980L) System.out.println((end - start) + "");
    }
}
