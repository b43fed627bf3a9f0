package unnamed;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

import org.jetbrains.annotations.NotNull;

/**
 * File path and position of a source element.
 */
public interface SourceLocation {

    @NotNull
    public String getFilePath();

    @NotNull
    public Position getPosition();
}
