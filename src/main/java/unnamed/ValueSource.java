/*
 * Supplies a value that may be null through getValue, extending BaseValueSource.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ValueSource extends BaseValueSource {
    @Nullable
    Object getValue();
}
