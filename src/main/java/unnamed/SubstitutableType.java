/*
 * Declares a type that can be rewritten through a Kotlin TypeSubstitutor and turned into a
 * non-nullable form.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SubstitutableType extends FunctionDescriptor2 {
   /**
    * A null result is permitted here.
    */
   @Nullable
   SubstitutableType substitute(@NotNull TypeSubstitutor substitutor);

   @NotNull
   SubstitutableType makeNotNullable();
}
