/*
 * Ad config source that also reports its ad type, expiry and readiness.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdItem extends AdConfigSource {
    @NotNull
    AdNode2 getType();

    boolean isExpired();

    boolean isReady();
}
