/*
 * Exposes one tag constant, resolved through KeyedTextHelper when Constants initializes.
 */
package unnamed;

public interface Tags {
    public interface Constants {
        String TAG = KeyedTextHelper.resolveText("");
    }
}
