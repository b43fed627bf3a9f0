/*
 * Read-only view of a type node: short and debug names, a nullable mark, an optional classifier
 * and argument nodes.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KotlinTypeModel extends AdNode2 {
    @NotNull String getShortName();
    @NotNull String getDebugText();
    boolean isMarkedNullable();
    @Nullable Classifier getClassifier();
    @NotNull List<AdNode2> getArguments();
}
