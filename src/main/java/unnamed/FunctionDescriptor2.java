/*
 * Declares a descriptor contract on top of AdChainBase that narrows the return type and type
 * parameters to non-null values and adds an original, a visibility, a suspend flag and
 * TypeSubstitutor-based substitution.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptor2 extends AdChainBase {

    @NotNull
    @Override
    gv4 getReturnType();

    @NotNull
    @Override
    List<yd4> getTypeParameters();

    @NotNull
    AdResult getOriginal();

    @Nullable
    FunctionDescriptor2 substitute(@NotNull TypeSubstitutor substitutor);

    @NotNull
    ic4 getVisibility();

    boolean isSuspend();
}
