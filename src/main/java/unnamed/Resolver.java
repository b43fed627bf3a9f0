package unnamed;

public interface Resolver<T> {
    T resolve(Object materialAdData, Invoker<T> callback);
}
