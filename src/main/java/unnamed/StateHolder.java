/*
 * Holds one running flag, volatile so a write on one thread is seen by others.
 */
package unnamed;

public class StateHolder {
    public volatile boolean running;
}
