package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad core's named machines and the state each was registered in (AdPreloadManager registers its own). */
public final class MacroStateMachine {
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    private MacroStateMachine() {
    }

    public static void register(String name, int state) {
        STATES.put(name, state);
    }
}
