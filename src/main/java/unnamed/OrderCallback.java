package unnamed;

/** How a WeChat Pay order ended. */
public interface OrderCallback {
    void onOrderSuccess();

    void onOrderError(int code, String message);
}
