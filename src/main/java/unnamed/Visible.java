/*
 * Extends Descriptor2 with a getter for a non-null DescriptorVisibility.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Visible extends Descriptor2 {
    @NotNull
    DescriptorVisibility getVisibility();
}
