/*
 * Keeps a timestamp both in memory and in a PrefsStore, and re-reads the stored value once the
 * in-memory one is more than 30 seconds old.
 */
package unnamed;

public class ExpiringValueCache {
    private static final int EXPIRE_MS = 30000; // 30 seconds
    private final PrefsStore store = new PrefsStore(SdkManager.getApplication(),
            KeyedTextHelper.resolveText(""));
    /**
     * Starts at 0, so the first getLastUpdateTime reads from the store unless setValue ran first
     * with a recent timestamp.
     */
    private long lastUpdateTime = 0;

    public void setValue(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        store.putLong(KeyedTextHelper.resolveText(""), timestamp);
        lastUpdateTime = timestamp;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822403L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public long getExpireTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822403L) {
            System.out.println(currentTimeMillis2 + "");
        }
        // Returns a literal equal to EXPIRE_MS.
        return 30000L;
    }

    public long getLastUpdateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // Age is measured from the timestamp itself: a value set 40 s ago gives 40000 > 30000 and
        // triggers a reload.
        if (System.currentTimeMillis() - lastUpdateTime > EXPIRE_MS) {
            lastUpdateTime = store.getLong(KeyedTextHelper.resolveText(""));
        }
        long j = lastUpdateTime;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412822403L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return j;
    }
}
