package unnamed;

public interface Resolver<T> {
    T resolve(Object materialAdData, Callback<T> callback);
}
