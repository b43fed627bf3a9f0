package unnamed;

/** Where the sign-in under way was started from (0: the SDK's own agreement page). */
public final class LoginSource {
    private static volatile int source;

    private LoginSource() {
    }

    public static void set(int value) {
        source = value;
    }
}
