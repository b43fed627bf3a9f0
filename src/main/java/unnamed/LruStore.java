package unnamed;

import android.util.LruCache;

import org.json.JSONObject;

/**
 * Keeps the last JSON objects read out of instances: on a miss, walks the instance's class and its
 * superclasses while the invoker supports them and keeps the first object that it reads.
 */
public class LruStore implements Resolver<JSONObject> {
    private final LruCache<Object, JSONObject> cache;

    public LruStore(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    @Override
    public JSONObject resolve(Object instance, Invoker<JSONObject> invoker) {
        if (instance == null) {
            return null;
        }
        JSONObject cached = cache.get(instance);
        if (cached != null) {
            return cached;
        }
        for (Class<?> clazz = instance.getClass(); clazz != null && invoker.isSupported(clazz); clazz = clazz.getSuperclass()) {
            try {
                JSONObject result = invoker.invoke(instance, clazz);
                if (result != null) {
                    cache.put(instance, result);
                    return result;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
