package unnamed;

/** Looks up the value that an object stands for (Processor's per-source transformers). */
public interface CacheContract {
    Object get(Object key);
}
