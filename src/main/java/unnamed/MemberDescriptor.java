/*
 * Declares read-only checks for a member's abstract, final and expect flags and its non-null
 * visibility.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface MemberDescriptor
extends AdMarker {
    public boolean isAbstract();

    public boolean isFinal();

    public boolean isExpect();

    @NotNull
    public Descriptor getVisibility();
}
