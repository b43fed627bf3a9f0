/*
 * Specializes the loader manager so that it drops loaders that say they cannot load, reports and
 * releases a loader when it changes, and builds a log prefix once at construction. The prefix
 * joins the slot id, the manager code, the priority and an environment-specific tag, and later log
 * calls in the class read it. Each method body runs inside a timer whose finally block prints
 * elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadingHandler extends AdLoaderManager3 {

    public AdLoadingHandler(SessionState manager) {
        super(manager);
        // This is the default prefix, and only the gray-mode branch below replaces it.
        String prefix = KeyedTextHelper.resolveText("");
        String logTag;
        // The environment checks run in this order and the first match picks the tag, so an
        // environment that reports more than one mode gets the earliest branch.
        if (AppEnvironment.isDevMode()) {
            logTag = KeyedTextHelper.resolveText("");
        } else if (AppEnvironment.isTestMode()) {
            logTag = KeyedTextHelper.resolveText("");
        } else if (AppEnvironment.isPreMode()) {
            logTag = KeyedTextHelper.resolveText("");
        } else if (AppEnvironment.isGrayMode()) {
            logTag = KeyedTextHelper.resolveText("");
            prefix = KeyedTextHelper.resolveText("");
        } else {
            logTag = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(KeyedTextHelper.resolveText(""));
        // getSlotId() and priority are read after super(manager) returns, so they hold whatever
        // the superclass constructor set up.
        builder.append(getSlotId());
        builder.append(KeyedTextHelper.resolveText(""));
        builder.append(manager.getCode());
        builder.append(KeyedTextHelper.resolveText(""));
        builder.append(priority);
        builder.append(KeyedTextHelper.resolveText(""));
        builder.append(logTag);
        builder.append(KeyedTextHelper.resolveText(""));

        // The prefix is built only here, so later changes to the slot id or priority do not show
        // up in it.
        logPrefix = builder.toString();
    }

    @Override
    public void appendToChain(AdLoader chain) {
        long _st = System.currentTimeMillis();
        try {
            // A loader that fails checkLoadable() is logged and dropped before the superclass ever
            // sees it.
            if (!chain.checkLoadable()) {
                AppLogger.info(logTag, logPrefix + chain + KeyedTextHelper.resolveText(""));
                return;
            }
            super.appendToChain(chain);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821990L) System.out.println(_el + "");
        }
    }

    @Override
    public boolean tryLoadNext(AdLoader chain) {
        long _st = System.currentTimeMillis();
        try {
            // Returns false for every chain without inspecting it.
            return false;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821990L) System.out.println(_el + "");
        }
    }

    @Override
    public boolean hasCache() {
        long _st = System.currentTimeMillis();
        try {
            // Reports no cache in every case.
            return false;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821990L) System.out.println(_el + "");
        }
    }

    @Override
    public void showAd(Activity activity, int round) {
        long _st = System.currentTimeMillis();
        try {
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821990L) System.out.println(_el + "");
        }
    }

    @Override
    public void handleLoaderChange(AdLoader chain) {
        long _st = System.currentTimeMillis();
        try {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("")
                    , logToFile);

            // With no pending loader the change is only reported. Otherwise the trace is extended
            // and the chain is removed first, then reported, then passed to onLoaderReady, so the
            // removal always comes before the ready handling.
            if (pendingLoader == null) {
                reportLoaderResult(sourceTag, chain);
            } else {
                traceLog.append(KeyedTextHelper.resolveText(""));
                removeLoaderWithLog(chain, false);

                reportLoaderResult(sourceTag, chain);

                onLoaderReady(chain);
            }
            // Both branches end by delegating to the superclass.
            super.handleLoaderChange(chain);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821990L) System.out.println(_el + "");
        }
    }
}
