/*
 * Ad node that wraps another node and exposes it through a non-null getter.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface WrappedAdSource extends AdNode2 {
    @NotNull
    AdNode2 getDelegate();


}
