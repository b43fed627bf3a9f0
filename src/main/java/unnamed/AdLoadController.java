/*
 * Wraps an AdSession so overlapping load requests share one in-flight session load. The first
 * caller to flip the loading flag starts the load, and callers arriving while it runs are queued.
 * When the session reports back, notifyResult records the outcome, clears the flag, and hands the
 * same result to the starting callback and then to every queued one. Session id and showing are
 * delegated to the session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController extends AdRequest2 {
    private final AdSession adSession;
    /**
     * True from the moment a load starts until its result is delivered, so a second session load
     * is not started meanwhile.
     */
    private final AtomicBoolean loading;
    /**
     * Callbacks from requests that arrived mid-load; both load and notifyResult touch it only
     * while holding its own monitor.
     */
    private final List<AdLoadCallback> pendingCallbacks;

    public AdLoadController(final AdSession adSession) {
        this.adSession = adSession;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<AdLoadCallback>();
    }

    @Override
    public void load(final Context context, final AdLoaderConfig loaderConfig, final AdLoadCallback callback) {
        final long l = System.currentTimeMillis();
        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + this.getSessionId());
        // Only the call that changes false to true proceeds; any other call during a load just
        // queues its callback and returns without touching the session.
        if (!this.loading.compareAndSet(false, true)) {
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.add(callback);
            }
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + this.getSessionId() + KeyedTextHelper.resolveText(""));
            final long l2 = System.currentTimeMillis() - l;
            if (l2 > 1750412822194L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // The lambda captures this call's callback so it is answered first, ahead of the queued
        // ones.
        this.adSession.load(context, loaderConfig, (success, err) -> this.notifyResult(callback, success, err));
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Order matters: success or failure hook, then flag reset, then callbacks, so listeners see
     * the hooks already applied.
     */
    private void notifyResult(final AdLoadCallback callback, final boolean success, final String errorReason) {
        final long l = System.currentTimeMillis();
        if (success) {
            this.onLoadSuccess();
        } else {
            this.onLoadFailure();
        }
        this.loading.set(false);
        // A null starting callback is skipped, but queued callbacks are still delivered.
        if (callback != null) {
            callback.onComplete(success, errorReason);
        }
        synchronized (this.pendingCallbacks) {
            if (this.pendingCallbacks.size() > 0) {
                final Iterator<AdLoadCallback> iterator = this.pendingCallbacks.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onComplete(success, errorReason);
                }
                // Clearing after delivery keeps a queued callback from being answered again by a
                // later load.
                this.pendingCallbacks.clear();
            }
        }
        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + this.getSessionId() + KeyedTextHelper.resolveText(""));
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
    }

    @Deprecated
    @Override
    public void init(final Context context, final AdLoaderConfig adLoaderConfig) {
        final long l = System.currentTimeMillis();
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Reports available whether or not any load has completed.
     */
    @Override
    public boolean isAvailable() {
        final long l = System.currentTimeMillis();
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
        return true;
    }

    @Override
    public String getSessionId() {
        final long l = System.currentTimeMillis();
        final String sessionId = this.adSession.getSessionId();
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
        return sessionId;
    }

    @Override
    public void showAd(final Activity activity) {
        final long l = System.currentTimeMillis();
        // Only hands the activity to the session; any display happens on the session side.
        this.adSession.bindActivity(activity);
        final long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822194L) {
            System.out.println(l2 + "");
        }
    }
}
