/*
 * Fans each ad event out to an optional primary listener first and then to every non-null entry of
 * a listener list, in list order, so one object can stand where a single AdEventListener2 is
 * expected. Events whose argument types belong only to AdEventListener2 (onAdLoaded2, onAdReady
 * with AdData2, and the error half of onAdError) reach only listeners that implement that
 * interface, and other listeners are skipped without any fallback call. onAdRefresh and onAdError
 * are linked: a refresh arriving here is turned into an error result, and each listener that is
 * sent an error is then sent onAdRefresh. The primary listener can be swapped at any time through
 * setPrimaryListener, while the list reference is stored exactly as passed in.
 */
package unnamed;

import java.util.List;

/**
 * AdListener组
 */
public class AdListenerGroup implements AdEventListener2 {
    /**
     * Optional first receiver of every event; not final because setPrimaryListener replaces it,
     * and each dispatch checks it for null before use.
     */
    private AdListener primaryListener;
    /**
     * May be null, and may contain null entries; every dispatch method checks for both, so neither
     * case throws here.
     */
    private final List<AdListener> listeners;

    /**
     * With no primary listener, events go only to the list.
     */
    public AdListenerGroup(List<AdListener> listeners) {
        this(null, listeners);
    }

    /**
     * Either argument may be null; a group built with both null dispatches nothing.
     */
    public AdListenerGroup(AdListener primaryListener, List<AdListener> listeners) {
        this.primaryListener = primaryListener;
        this.listeners = listeners;
    }

    @Override
    public void onAdClicked() {
        long spanStart = System.currentTimeMillis();
        // Nothing here catches exceptions, so if the primary or any list entry throws, the
        // listeners after it are not called for this event.
        if (primaryListener != null) {
            primaryListener.onAdClicked();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }
        // Elapsed wall-clock milliseconds for the whole fan-out, printed only when above the fixed
        // threshold; the same wrapper is repeated in most methods below.
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdClosed();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdFailed(String reason) {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdFailed(reason);
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFailed(reason);
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdLoaded();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onSkippedVideo();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdImpression() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdImpression();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdShown() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdShown();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdLoaded2(ApiResult data) {
        long spanStart = System.currentTimeMillis();
        // A plain AdListener gets nothing for this event, not even onAdLoaded; only
        // AdEventListener2 implementations receive the ApiResult.
        if (primaryListener != null && primaryListener instanceof AdEventListener2) {
            ((AdEventListener2) primaryListener).onAdLoaded2(data);
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null && listener instanceof AdEventListener2) {
                    ((AdEventListener2) listener).onAdLoaded2(data);
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdReady() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdReady();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdReady();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdRefresh() {
        // This group does not forward onAdRefresh as it is; it is rewritten as an error and sent
        // through onAdError.
        long spanStart = System.currentTimeMillis();
        ApiResult ex = new ApiResult();
        // Status -500 marks the synthetic error, so every AdEventListener2 receives onAdError with
        // this result and then onAdRefresh, and plain listeners receive only onAdRefresh.
        ex.setStatus(-500);
        ex.setMessage("");
        onAdError(ex);
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdError(ApiResult exception) {
        long spanStart = System.currentTimeMillis();
        // Each listener gets its error and refresh calls back to back before the next one is
        // handled. Example with primary P implementing AdEventListener2 and list [A plain, null, B
        // implementing AdEventListener2]: P.onAdError, P.onAdRefresh, A.onAdRefresh, B.onAdError,
        // B.onAdRefresh.
        if (primaryListener != null) {
            if (primaryListener instanceof AdEventListener2) {
                ((AdEventListener2) primaryListener).onAdError(exception);
            }
            if (primaryListener != null) {
                primaryListener.onAdRefresh();
            }
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof AdEventListener2) {
                        ((AdEventListener2) listener).onAdError(exception);
                    }
                    // Called whether or not the listener implements AdEventListener2, so plain
                    // listeners learn of the error only through this refresh call.
                    listener.onAdRefresh();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdDestroyed() {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onAdDestroyed();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdDestroyed();
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    @Override
    public void onAdReady(AdData2 data) {
        long spanStart = System.currentTimeMillis();
        if (primaryListener != null && primaryListener instanceof AdEventListener2) {
            ((AdEventListener2) primaryListener).onAdReady(data);
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null && listener instanceof AdEventListener2) {
                    ((AdEventListener2) listener).onAdReady(data);
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    /**
     * Passing null removes the primary listener; the list is left unchanged.
     */
    public void setPrimaryListener(AdListener primaryListener) {
        long spanStart = System.currentTimeMillis();
        this.primaryListener = primaryListener;
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821935L) {
            System.out.println(spanEnd + "ms)");
        }
    }

    /**
     * This method and the playback, reward, completion and pause callbacks after it use the same
     * primary-then-list order, without the timing wrapper.
     */
    @Override
    public void onAdPlayStart() {
        if (primaryListener != null) {
            primaryListener.onAdPlayStart();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdPlayStart();
                }
            }
        }
    }

    @Override
    public void onAdPlayEnd() {
        if (primaryListener != null) {
            primaryListener.onAdPlayEnd();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdPlayEnd();
                }
            }
        }
    }

    @Override
    public void onAdReward() {
        if (primaryListener != null) {
            primaryListener.onAdReward();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdReward();
                }
            }
        }
    }

    @Override
    public void onAdCompleted() {
        if (primaryListener != null) {
            primaryListener.onAdCompleted();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdCompleted();
                }
            }
        }
    }

    @Override
    public void onAdPause() {
        if (primaryListener != null) {
            primaryListener.onAdPause();
        }

        if (listeners != null) {
            for (AdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdPause();
                }
            }
        }
    }
}
