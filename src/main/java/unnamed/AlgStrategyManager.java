package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The SDK's algorithm strategy round: counts the user's operations (each resumed page) since the
 * strategy was last applied; the ad config requests send that count and the round's id, and a
 * position config that asks for the algorithm strategy applies it, which starts a new round.
 */
public class AlgStrategyManager {
    private static final String STORE = "alg_strategy";
    private static final String KEY_COUNT = "operation_count";
    private static final String KEY_ID = "strategy_id";
    private static final AlgStrategyManager INSTANCE = new AlgStrategyManager();

    private MMKV store;
    private long operationCount;
    private String strategyId = "";

    public static AlgStrategyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        store = MmkvFactory.getMmkv(STORE);
        operationCount = store.decodeLong(KEY_COUNT, 0L);
        strategyId = store.decodeString(KEY_ID, "");
    }

    public synchronized void onResume() {
        operationCount++;
        if (store != null) store.encode(KEY_COUNT, operationCount);
    }

    public synchronized void applyStrategy() {
        strategyId = String.valueOf(System.currentTimeMillis());
        operationCount = 0;
        if (store != null) {
            store.encode(KEY_ID, strategyId);
            store.encode(KEY_COUNT, operationCount);
        }
    }

    public synchronized long getOperationCount() {
        return operationCount;
    }

    public synchronized String getStrategyId() {
        return strategyId;
    }
}
