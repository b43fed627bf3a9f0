package unnamed;

import java.math.BigDecimal;

/**
 * The ad revenue the SDK has counted for this install, kept in the SDK's preferences.
 */
public class RevenueManager {
    private static final RevenueManager INSTANCE = new RevenueManager();
    private static final String PREFS_NAME = "sdk_revenue";
    private static final String KEY_BALANCE = "balance";

    private RevenueManager() {
    }

    public static RevenueManager getInstance() {
        return INSTANCE;
    }

    public BigDecimal getBalance() {
        String stored = new PrefsStore(SdkManager.getApplication(), PREFS_NAME).getString(KEY_BALANCE);
        try {
            return stored == null || stored.isEmpty() ? BigDecimal.ZERO : new BigDecimal(stored);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
    /** The revenue of one ad show (its eCPM as the loader counts it), added to the balance and handed on. */
    public void calculateRevenue(double ecpm, RevenueCallback callback) {
        BigDecimal revenue = BigDecimal.valueOf(ecpm);
        new PrefsStore(SdkManager.getApplication(), PREFS_NAME).putString(KEY_BALANCE, getBalance().add(revenue).toString());
        callback.onResult(revenue);
    }

    /** Hands the counted balance to the callback (the source asking is not told apart). */
    public void queryValue(AdRequest2 source, RevenueCallback callback) {
        callback.onResult(getBalance());
    }

    public interface RevenueCallback {
        void onResult(BigDecimal value);
    }
}
