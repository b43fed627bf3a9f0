package unnamed;

/** Success half of an in-app purchase service call. */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
