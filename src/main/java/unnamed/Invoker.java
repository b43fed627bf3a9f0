package unnamed;

/** Reads a value out of an instance, one class of its hierarchy at a time (JsonFieldParser). */
public interface Invoker<T> {
    T invoke(Object instance, Class diClazz) throws Exception;

    boolean isSupported(Class diClazz);
}
