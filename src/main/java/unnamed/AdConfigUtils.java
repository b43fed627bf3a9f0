package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The ad networks the SDK finds on the class path beside its built-in adapters: each AdSession
 * declared as a service (META-INF/services/unnamed.AdSession).
 */
public class AdConfigUtils {
    private static List<AdSession> sessions;

    public static synchronized List<AdSession> getAllConfigs() {
        if (sessions == null) {
            sessions = new ArrayList<>();
            for (AdSession s : ServiceLoader.load(AdSession.class, AdSession.class.getClassLoader())) sessions.add(s);
        }
        return sessions;
    }

    public static AdSession findConfig(String name) {
        for (AdSession s : getAllConfigs()) {
            if (name != null && name.equals(s.getName())) return s;
        }
        return null;
    }
}
