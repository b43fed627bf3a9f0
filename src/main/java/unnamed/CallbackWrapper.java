package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the first result on to its callback and drops any later one: a waiting callback can be
 * answered both by the result it waits for and by its timeout (AdLoadController3's strategy wait).
 */
public class CallbackWrapper<T> implements ResultCallback<T> {
    private final ResultCallback<T> callback;
    private final AtomicBoolean delivered = new AtomicBoolean(false);

    public CallbackWrapper(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(T result) {
        if (callback != null && delivered.compareAndSet(false, true)) {
            callback.onResult(result);
        }
    }
}
