/*
 * Declares a single mapping from an AdMarker reference to a non-null TypedDeclaration.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypeTransformer {
    @NotNull
    TypedDeclaration resolveTypeReference(@NotNull AdMarker reference);
}
