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
}
