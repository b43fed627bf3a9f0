/*
 * Declares a task source with a readiness check and start, stop, reset and release calls.
 */
package unnamed;

public interface Scheduler {
    boolean isReady();

    Runnable getTask();

    void reset();

    void release();

    void start();

    void stop();
}
