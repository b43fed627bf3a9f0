/*
 * Counts ad loads whose loader reports status 4 or 6, keeps that count in an MMKV store and
 * reports each new value through an error callback. The constructor seeds the counter from
 * storage. loadAd then increments it, logs, calls back and writes it back, all under one write
 * lock, so concurrent calls each see a distinct value.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告加载数据存储类
 */
public class AdStore implements AdLoadController2 {


    private static final String logTag = KeyedTextHelper.resolveText("");
    private static final String keyPrefix = KeyedTextHelper.resolveText("");
    private static final String keyName = KeyedTextHelper.resolveText("");

    /**
     * Only the write side is taken, in loadAd, where it keeps the increment, callback and
     * persistence together.
     */
    private final ReadWriteLock lock;
    private final MMKV store;
    private int counter;


    public AdStore() {
        lock = new ReentrantReadWriteLock();
        store = MmkvFactory.create(KeyedTextHelper.resolveText(""));
        // A store with nothing saved gives the default 0, so counting starts from zero.
        counter = store.getInt(KeyedTextHelper.resolveText(""), 0);

    }

    @Override
    public int getLoadedCount() {
        long startTime = System.currentTimeMillis();
        int returnValue;
        // Fixed result: 5 is returned whatever counter holds.
        returnValue = 5;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822169L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    /**
     * 状态为 4 或 6 时计数加一，回调并保存计数
     */
    @Override
    public void loadAd(AdLoader v, AdLoadController2.ErrorCallback callback) {
        long startTime = System.currentTimeMillis();
        // A null loader returns at once without touching the count or any callback.
        if (v == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822169L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        int loadStatus = v.getLoadStatus();
        if (loadStatus == 6 || loadStatus == 4) {
            lock.writeLock().lock();
            try {
                counter++;
                String adNo = v.getAdId();
                String logMsg = KeyedTextHelper.resolveText("");
                AppLogger.debug(logTag, logMsg + adNo);
                AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + counter);
                // callback must be non-null whenever the status matches, and it runs while the
                // write lock is held. For example, with a stored count of 2, a status-4 load makes
                // counter 3, passes the string "3" to onFailed and then encodes 3.
                callback.onFailed(String.valueOf(counter));
                store.encode(keyName, counter);
            } finally {
                lock.writeLock().unlock();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822169L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void setCallback(AdLoadController2.ErrorCallback v) {
        // The argument is ignored; a callback reaches this class only as the loadAd parameter.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822169L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
