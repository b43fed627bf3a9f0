/*
 * Declares a classifier that exposes its upper bounds as a non-null collection.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface TypeParameterWithBounds extends Classifier {

    @NotNull
    public Collection<KotlinTypeModel> getUpperBounds();

}
