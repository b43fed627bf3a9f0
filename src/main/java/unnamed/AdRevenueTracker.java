/*
 * Keeps a running count of shown ads and their summed revenue, persisted as a JSON record in an
 * MMKV store so it survives restarts. loadAd passes the loader's ad type and eCPM to
 * recordRevenue, which drops the event for users whose account is over a day old and otherwise
 * lets RevenueManager adjust the value. The adjusted amount reaches persistRevenue through a
 * callback. persistRevenue updates count and total under the write lock, derives a scaled figure,
 * reports it through ErrorCallback.onFailed when it changed for a user still in their first day,
 * and writes the new state back.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdLoadController2 {
    private static final String logTag = KeyedTextHelper.resolveText("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private static final String storageKey = KeyedTextHelper.resolveText("");
    private int showCount;
    /**
     * Sum of every adjusted revenue amount recorded so far; never null once the constructor
     * finishes.
     */
    private BigDecimal totalRevenue;
    /**
     * Last scaled figure derived from totalRevenue, kept to detect a change between events; stored
     * under the record's ARPU field.
     */
    private BigDecimal lastEcpm;

    public AdRevenueTracker() {
        this.store = MmkvFactory.getMmkv(KeyedTextHelper.resolveText(""));
        this.showCount = 0;
        // A missing or empty record leaves the zero defaults set below; a parsed record restores
        // the count and both amounts from their decimal strings.
        String record = this.store.decodeString(KeyedTextHelper.resolveText(""), null);
        if (!TextUtils.isEmpty(record)) {
            RevenueRecord data = JSON.parseObject(record, RevenueRecord.class);
            if (data != null) {
                this.showCount = data.adShowCount;
                this.totalRevenue = new BigDecimal(data.accumulativeEcpm);
                this.lastEcpm = new BigDecimal(data.accumulativeArpu);
            }
        }
        if (this.totalRevenue == null) {
            this.totalRevenue = new BigDecimal(0);
        }
        if (this.lastEcpm == null) {
            this.lastEcpm = new BigDecimal(0);
        }
    }

    private void recordRevenue(final String adType, double rawRevenue, final ErrorCallback callback) {
        long l = System.currentTimeMillis();
        final UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            long userCreateTime = userService.getUserCreateTime();
            // 24*60*60*1000 is 86,400,000 ms; a user created longer ago than that has nothing
            // recorded. With no UserService registered the age check is skipped and recording
            // proceeds.
            if (System.currentTimeMillis() - userCreateTime > 24 * 60 * 60 * 1000) {
                AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1750412822164L) {
                    System.out.println(l2 + "");
                }
                return;
            }
        }
        final RevenueManager revenueManager = RevenueManager.getInstance();
        // Persisting happens only inside the RevenueManager callback, so nothing is stored unless
        // that callback is invoked.
        revenueManager.calculateRevenue(rawRevenue,
                adjustedRevenue -> persistRevenue(adType, userService, callback, adjustedRevenue));
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822164L) {
            System.out.println(l2 + "");
        }
    }

    private void persistRevenue(String adType, UserService userService, ErrorCallback callback, BigDecimal revenue) {
        long l = System.currentTimeMillis();
        // The write lock serialises changes to count, total and lastEcpm together with the store
        // write, so results from separate loads cannot interleave.
        this.lock.writeLock().lock();
        try {
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + adType);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + revenue);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.showCount);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.totalRevenue.toString());
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.lastEcpm.toString());
            ++this.showCount;
            this.totalRevenue = this.totalRevenue.add(revenue);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.showCount);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + this.totalRevenue.toString());
            // Scales the total by 100/1000 and rounds up to 3 decimals; for example a total of
            // 0.12345 gives 12.345 / 1000 = 0.012345, rounded up to 0.013.
            BigDecimal revenueTemp = this.totalRevenue.multiply(BigDecimal.valueOf(100L)).divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + revenueTemp.toString());
            if (userService != null) {
                long userCreateTime = userService.getUserCreateTime();
                if (System.currentTimeMillis() - userCreateTime <= 24 * 60 * 60 * 1000) {
                    // compareTo ignores scale, so 0.010 and 0.01 count as equal and only a real
                    // change in value is reported.
                    if (revenueTemp.compareTo(this.lastEcpm) != 0) {
                        AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
                        if (callback != null) {
                            callback.onFailed(revenueTemp.toString());
                        }
                    }
                } else {
                    AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
                }
            }
            AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
            // Updated whether or not a report was sent, so the next event compares against this
            // value.
            this.lastEcpm = revenueTemp;
            String recordJson = RevenueRecord.toJson(this.showCount, this.totalRevenue.toString(), this.lastEcpm.toString());
            // Overwrites the whole record on every event; the constructor reads it back on the
            // next start.
            this.store.encode(storageKey, recordJson);
        } finally {
            this.lock.writeLock().unlock();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1750412822164L) {
                System.out.println(l2 + "");
            }
        }
    }

    @Override
    public int getLoadedCount() {
        long l = System.currentTimeMillis();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822164L) {
            System.out.println(l2 + "");
        }
        // Returns a fixed constant regardless of how many shows were recorded.
        return 10029;
    }

    @Override
    public void setCallback(ErrorCallback callback) {
        long l = System.currentTimeMillis();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822164L) {
            System.out.println(l2 + "");
        }
    }

    @Override
    public void loadAd(AdLoader adLoader, ErrorCallback callback) {
        long l = System.currentTimeMillis();
        this.recordRevenue(String.valueOf(adLoader.getAdType()), adLoader.getEcpm(), callback);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822164L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Persisted record shape; the JSONField names are the stored keys, and the constructor maps
     * accumulativeEcpm to the total and accumulativeArpu to the last scaled figure.
     */
    public static class RevenueRecord {
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        /**
         * Private, so code here builds records only through toJson.
         */
        private RevenueRecord() {
        }

        public static String toJson(int adShowCount, String ecpm, String arpu) {
            long l = System.currentTimeMillis();
            RevenueRecord record = new RevenueRecord();
            record.adShowCount = adShowCount;
            record.accumulativeEcpm = ecpm;
            record.accumulativeArpu = arpu;
            String jsonData = JSON.toJSONString(record);
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1750412822164L) {
                System.out.println(l2 + "");
            }
            return jsonData;
        }
    }
}
