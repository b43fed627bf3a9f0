package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's service registry: an implementation class is registered under the canonical name of the
 * interface it serves ({@link ClassPairRegistry}); {@link #get} makes it once, on first use (a
 * {@link BaseService} is started with the application), and hands
 * the same object back after that. An interface with nothing registered gives null.
 */
public final class ServiceLocator {
    private static final Map<String, Class<?>> registry = new ConcurrentHashMap<>();
    private static final Map<String, Object> services = new ConcurrentHashMap<>();
    private static volatile Context context;

    private ServiceLocator() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Registering the same class again (the SDK's init and initAsync both register) keeps the service made. */
    public static void register(String key, Class<?> implClass) {
        if (registry.put(key, implClass) != implClass) {
            services.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        String key = type.getCanonicalName();
        Object service = services.get(key);
        if (service == null) {
            Class<?> impl = registry.get(key);
            if (impl == null) {
                return null;
            }
            synchronized (services) {
                service = services.get(key);
                if (service == null) {
                    try {
                        service = impl.getDeclaredConstructor().newInstance();
                        if (service instanceof BaseService && context instanceof android.app.Application) {
                            ((BaseService) service).onCreate((android.app.Application) context);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(impl.getName(), e);
                    }
                    services.put(key, service);
                }
            }
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
