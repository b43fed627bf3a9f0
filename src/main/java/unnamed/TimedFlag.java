/*
 * Holds a boolean fixed at construction and returns it from isEnabled.
 */
package unnamed;

public class TimedFlag {
    /**
     * Final, so isEnabled returns the constructor value for the object's whole life.
     */
    private final boolean enabled;

    public TimedFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean res = enabled;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412821585L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return res;
    }
}
