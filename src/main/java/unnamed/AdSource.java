package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads ad items for a given key; the result may be null rather than an empty list.
 */
public interface AdSource {
    @Nullable
    List<AdItem2> loadAds(@NotNull AdKey adKey);
}
