package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad position types and ids the SDK has already asked a config for since the process started
 * (AdConfigService marks the first request of each).
 */
public class SynchronizedSets {
    private static final Set<Integer> INTS = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> STRINGS = Collections.synchronizedSet(new HashSet<>());

    public static boolean containsInt(int value) {
        return INTS.contains(value);
    }

    public static void addInt(int value) {
        INTS.add(value);
    }

    public static boolean containsString(String value) {
        return STRINGS.contains(value);
    }

    public static void addString(String value) {
        STRINGS.add(value);
    }
}
