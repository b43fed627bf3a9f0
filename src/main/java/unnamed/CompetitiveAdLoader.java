/*
 * Client-side bidding base for ad loaders, with each network's own steps supplied by subclasses.
 * prepareBid stores the bid context and then calls notifyBidPrepared, and notifyBidResult runs
 * handleBidResult before onBidResultNotified. The base loader's onBidWon and onBidLost record the
 * other loader and a price in cents, but only when isClientBidding is true. They then call the
 * subclass hooks and report to BidReporter. computeWinPrice and toCents read price offsets from
 * AdPositionConfigManager, so both depend on its current configuration.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 竞价广告加载器基类，实现客户端竞价策略。
 */
public abstract class CompetitiveAdLoader extends AdLoader {
    public CompetitiveAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener mAdListener, AdState2 mAdState, String source) {
        super(context, adRequest, positionConfigItem, mAdListener, mAdState, source);
    }

    /**
     * Price in cents sent after a win, set from computeWinPrice inside onBidWon.
     */
    public int winPrice;
    /**
     * Competitor price in cents from toCents, set inside onBidLost.
     */
    public int loserPrice;
    public Double ecpm;
    public AdLoader winnerLoader;
    public AdLoader loserLoader;
    public AdLoader compareLoader;

    /**
     * Still written by onBidWon and onBidLost, so it mirrors the last client-bidding outcome.
     */
    @Deprecated
    public boolean won;

    public String reportTag;
    public String sourceTag;
    public String adUnitId;

    /**
     * 准备好竞价的上下文
     */
    public void prepareBid(String sourceTag, Double ecpm, String reportTag, String adUnitId) {
        long start = System.currentTimeMillis();
        this.sourceTag = sourceTag;
        this.ecpm = ecpm;
        this.reportTag = reportTag;
        this.adUnitId = adUnitId;
        // The ecpm is also handed to the base loader before resetBidState, and computeWinPrice
        // later reads the loader's own price through getEcpm().
        updateEcpm(ecpm);
        resetBidState();
        adStatistics.setBidUptime(SystemClock.uptimeMillis());
        AppLogger.debug(logTag,
                KeyedTextHelper.resolveText("") + getAdSource().getSourceType()
                + KeyedTextHelper.resolveText("")
                + positionId + KeyedTextHelper.resolveText("")
                + ecpm);
        // This runs last so the subclass hook can already read sourceTag, ecpm, reportTag and
        // adUnitId.
        notifyBidPrepared();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 始终返回 true。
     */
    @Override
    public boolean checkLoadable() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public void notifyBidResult() {
        long start = System.currentTimeMillis();
        AppLogger.debug(logTag,
                KeyedTextHelper.resolveText("") + getAdSource().getSourceType()
                + KeyedTextHelper.resolveText("")
                + positionId + KeyedTextHelper.resolveText(""));
        // The network's handling of the outcome runs before the completion hook.
        handleBidResult();
        onBidResultNotified();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 当前竞价获胜
     */
    @Override
    public void onBidWon(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The base handling always runs; the win-specific state below is touched only under client
        // bidding.
        super.onBidWon(loader);
        if (isClientBidding()) {
            this.won = true;
            // Status and flag values are the mirror of those in onBidLost, where status is 8 and
            // flag is 4.
            setBidStatus(4);
            setBidFlag(8);
            // This must be assigned before computeWinPrice, which uses this loader's ecpm as the
            // competitor price; a null loader makes it fall back to this ad's own price.
            this.winnerLoader = loader;
            this.winPrice = computeWinPrice();
            AppLogger.debugLevel(logTag,
                    KeyedTextHelper.resolveText("")
                    + getAdSource().getSourceType()
                    + KeyedTextHelper.resolveText("")
                    + this.winPrice + KeyedTextHelper.resolveText(""),
                    2);
            // Called after winPrice is stored, so the implementation can use it.
            onRenderStart();
            AppLogger.debugLevel(logTag,
                    KeyedTextHelper.resolveText("")
                    + getAdSource().getSourceType()
                    + KeyedTextHelper.resolveText("") + positionId
                    + KeyedTextHelper.resolveText("")
                    + this.winPrice, 2);
            // The win is reported only when a reportTag was given to prepareBid.
            if (!TextUtils.isEmpty(this.reportTag)) {
                BidReporter.reportPlayEvent(adStatistics, true, this.winPrice);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 当前竞价失败
     */
    @Override
    public void onBidLost(AdLoader loader) {
        long start = System.currentTimeMillis();
        super.onBidLost(loader);
        if (isClientBidding()) {
            this.won = false;
            setBidStatus(8);
            setBidFlag(4);
            this.loserLoader = loader;
            // The loader is dereferenced here, so onBidLost needs a non-null winner.
            this.loserPrice = toCents(loader.getEcpm());
            AppLogger.debug(logTag,
                    KeyedTextHelper.resolveText("")
                    + this.loserLoader.getEcpm()
                    + KeyedTextHelper.resolveText("") + this.loserPrice
                    + KeyedTextHelper.resolveText(""));
            AppLogger.debug(logTag,
                    KeyedTextHelper.resolveText("")
                    + getAdSource().getSourceType()
                    + KeyedTextHelper.resolveText("")
                    + this.loserPrice
                    + KeyedTextHelper.resolveText(""));
            // Called after loserPrice is set, so the subclass can read it.
            clearBidState();
            AppLogger.debug(logTag,
                    KeyedTextHelper.resolveText("")
                    + getAdSource().getSourceType()
                    + KeyedTextHelper.resolveText("") + positionId
                    + KeyedTextHelper.resolveText("")
                    + this.loserPrice);
            // A loss reason is set only when the position configuration does not need a refresh.
            if (!AdPositionConfigManager.getInstance().needsRefresh()) {
                setLossReason(KeyedTextHelper.resolveText(""));
            }
            // Unlike the win path, the loss report depends on adUnitId being non-empty, not
            // reportTag.
            if (!TextUtils.isEmpty(this.adUnitId)) {
                BidReporter.reportPlayEvent(adStatistics, false, this.loserPrice);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 始终返回 true。
     */
    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * 计算得到准备发送给ADN的竞价，以分为单位，不小于 0。
     * 取 Min（此广告价格 - 0.01~0.05 的随机减量，对手价格 + 配置加价）；
     * 没有对手时，对手价格取此广告的价格。
     */
    public int computeWinPrice() {
        long start = System.currentTimeMillis();
        BigDecimal diff = AdPositionConfigManager.getInstance().getRatio();
        // Gives a whole number from 1 to 5, because Math.random() is in [0,1), so the decrement is
        // 0.01 to 0.05.
        double pa = Math.floor(Math.random() * 5.0 + 1.0);
        AdLoader loader = this.winnerLoader;
        double other = loader != null ? loader.getEcpm() : getEcpm();
        // Worked example: with own price 3.20 and pa 2 the first term is 3.18, and with competitor
        // 2.50 and diff 0.30 the second term is 2.80. The minimum 2.80 times 100 gives 280, and
        // intValue truncates any fraction of a cent. A negative result is clamped to 0.
        int price = Math.max(0, BigDecimal.valueOf(Math.min(getEcpm() - pa * 0.01, other + diff.doubleValue()))
                .multiply(BigDecimal.valueOf(100L)).intValue());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
        return price;
    }

    /**
     * 价格加上配置偏移后向下取整，再乘以 100。
     */
    public int toCents(double ecpm) {
        long start = System.currentTimeMillis();
        BigDecimal diff = AdPositionConfigManager.getInstance().getRate();
        // Worked example: ecpm 2.75 with rate 0.10 gives 2.85, which truncates to 2 and becomes
        // 200. The result is therefore always a multiple of 100, and negative sums truncate toward
        // zero.
        int cents = BigDecimal.valueOf(ecpm).add(diff).setScale(0, RoundingMode.DOWN)
                .multiply(BigDecimal.valueOf(100L)).intValue();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412821938L) {
            System.out.println(elapsed + "");
        }
        return cents;
    }

    /**
     * Invoked only from onBidLost under client bidding.
     */
    public abstract void clearBidState();

    /**
     * Invoked only from onBidWon under client bidding, after the win price is computed.
     */
    public abstract void onRenderStart();

    /**
     * Runs at the end of notifyBidResult, after handleBidResult.
     */
    public abstract void onBidResultNotified();

    /** The bid's price and notice URLs are set (prepareBid): the network's own handling of its answer follows. */
    public abstract void notifyBidPrepared();

    /** The waterfall's bidding has ended for this loader: the network's own handling of the outcome. */
    public abstract void handleBidResult();
}
