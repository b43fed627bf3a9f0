/*
 * Single-method callback delivering a boolean outcome to its listener.
 */
package unnamed;

public interface BooleanCallback {
    void onResult(final boolean result);
}
