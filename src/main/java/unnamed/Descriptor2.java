package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Descriptor2 extends DescriptorBase2, AnnotationsHolder {
    @Nullable
    Descriptor2 getOriginal();

    @NotNull
    Descriptor2 copy();

    /**
     * Dispatches this declaration to the matching visitor callback.
     *
     * @param visitor visitor receiving this declaration
     * @param data visitor-defined callback data
     * @param <R> visitor return type
     * @param <D> visitor callback data type
     * @return visitor result
     */
    <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
}
