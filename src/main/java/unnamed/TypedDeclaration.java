/*
 * Declares an AdSource2 that also exposes a non-null AdMarker type reference.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypedDeclaration extends AdSource2 {

    @NotNull
    public AdMarker getTypeReference();

}
