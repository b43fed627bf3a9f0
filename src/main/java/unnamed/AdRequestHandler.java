/*
 * Contract for ad requests: checks whether a query is allowed in a context, finds one result by
 * key or null, or all results for a query.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdRequestHandler {
    boolean isAllowed(@NotNull AdQuery query, @NotNull AdContext context);
    @Nullable
    AdResult findSource(@NotNull AdKey key);
    @NotNull
    Collection<AdResult> findSources(@NotNull AdQuery query);
}
