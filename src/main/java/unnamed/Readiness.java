/*
 * Two queries on one object: whether it is ready and whether it is closed.
 */
package unnamed;

public interface Readiness {
    boolean isReady();
    boolean isClosed();
}
