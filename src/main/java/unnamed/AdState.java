/*
 * Integer codes for an ad's lifecycle: idle, loading, loaded, failed and closed.
 */
package unnamed;

public interface AdState {
    int STATE_IDLE = 67;
    int STATE_LOADING = 154;
    int STATE_LOADED = 156;
    int STATE_FAILED = 75;
    int STATE_CLOSED = 202;
}
