package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a non-null list of ad item data on top of the two interfaces it extends.
 */
public interface AdItemProvider extends AdConfigSource, ParameterizedTypeOwner {
    @NotNull
    List<AdItemData> getItems();
}
