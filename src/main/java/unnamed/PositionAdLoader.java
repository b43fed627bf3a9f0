/*
 * Acts as a terminal ad node for one position: it tracks loaders and reports their outcome but
 * never serves ads itself. appendToChain drops loaders whose checkLoadable returns false before
 * passing the rest to the parent. handleLoaderChange logs the change and reports the result
 * through reportLoaderResult. When pendingLoaders exists, it also removes the loader and calls
 * onLoaderReady before delegating to the parent. isReady always returns true, hasCache and
 * tryLoadNext always return false, and showAd does nothing.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 单一广告加载
 *
 */
public class PositionAdLoader extends AdTerminalNode {

    /**
     * 构造器
     */
    public PositionAdLoader(SessionState params, PositionConfigBean positionConfigBean) {
        super(params, positionConfigBean);
        // logPrefix is built after super, so getSlotId and the inherited priority are already set.
        // It prefixes every log line this loader writes.
        this.logPrefix = StringCodec.decode("")
                + getSlotId() + StringCodec.decode("") + params.getCode()
                + StringCodec.decode("") + priority
                + StringCodec.decode("");
    }

    @Override
    public void appendToChain(AdLoader destroyedLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // 加载器不可加载时，直接返回
            if (!destroyedLoader.checkLoadable()) {
                AppLogger.info(logTag, logPrefix + destroyedLoader + StringCodec.decode(""));
                return;
            }
            super.appendToChain(destroyedLoader);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result;
        try {
            result = true;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
        return result;
    }

    @Override
    public boolean hasCache() {
        long startTime = System.currentTimeMillis();
        boolean result;
        try {
            result = false;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
        return result;
    }

    @Override
    public void handleLoaderChange(AdLoader hostedLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // 广告载入失败
            AppLogger.infoFile(logTag, logPrefix + StringCodec.decode(""), logToFile);

            // With no pending list, only the result is reported. Otherwise traceLog gets an entry,
            // then the loader is removed (with false passed as the flag), reported, and handed to
            // onLoaderReady, in that order.
            if (pendingLoaders == null) {
                reportLoaderResult(sourceTag, hostedLoader);
            } else {
                traceLog.append(StringCodec.decode(""));
                removeLoaderWithLog(hostedLoader, false);

                reportLoaderResult(sourceTag, hostedLoader);

                onLoaderReady(hostedLoader);
            }

            // Parent handling runs last in both branches, after this node's own bookkeeping.
            super.handleLoaderChange(hostedLoader);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    @Override
    public void showAd(Activity activity, int logInfo) {
        long startTime = System.currentTimeMillis();
        try {
            // 空实现
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    @Override
    public boolean tryLoadNext(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // Always false: this node never advances to another loader.
            return false;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }
}
