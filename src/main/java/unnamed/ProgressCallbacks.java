package unnamed;

/** Callbacks of the SDK's steps that end in a yes or no. */
public final class ProgressCallbacks {
    private ProgressCallbacks() {
    }

    public interface BoolCallback {
        void onBoolResult(boolean result);
    }
}
