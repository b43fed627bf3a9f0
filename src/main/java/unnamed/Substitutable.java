/*
 * One-method contract: given a TypeSubstitutor, return a non-null T.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;

public interface Substitutable<T extends AdProvider2> {
    @NotNull
    T substitute(@NotNull TypeSubstitutor substitutor);
}
