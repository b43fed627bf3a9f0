/*
 * Declares an AdMarker that also exposes a non-null list of bounded type parameters.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ParameterizedTypeOwner extends AdMarker {
    @NotNull
    List<TypeParameterWithBounds> getTypeParameters();
}
