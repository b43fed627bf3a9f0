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
        this.logPrefix = StringCodec.decode("")
                + positionId + StringCodec.decode("") + params.getCode()
                + StringCodec.decode("") + positionType
                + StringCodec.decode("");
    }

    @Override
    public void loadAd(AdLoader destroyedLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // 加载器不可加载时，直接返回
            if (!destroyedLoader.isLoadable()) {
                AppLogger.info(TAG, logPrefix + destroyedLoader + StringCodec.decode(""));
                return;
            }
            super.loadAd(destroyedLoader);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }

    @Override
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
    public boolean canRetry() {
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
    public void handleFailure(AdLoader hostedLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // 广告载入失败
            AppLogger.infoFile(TAG, logPrefix + StringCodec.decode(""), isConsoleLoggingEnabled);

            if (pendingLoaders == null) {
                recordFailure(failureCode, hostedLoader);
            } else {
                logBuilder.append(StringCodec.decode(""));
                releaseLoader(hostedLoader, false);

                recordFailure(failureCode, hostedLoader);

                finishLoader(hostedLoader);
            }

            super.handleFailure(hostedLoader);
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
    public boolean isLoaderValid(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        try {
            return false;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412821980L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }
}
