package unnamed;

/** Failure half of an in-app purchase service call. */
public interface ErrorCallback {
    void onError(ApiError error);
}
