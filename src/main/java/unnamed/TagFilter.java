package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The log tags that are silenced: {@link AppLogger} writes nothing under a filtered tag. */
public class TagFilter {
    private static final TagFilter INSTANCE = new TagFilter();
    private final Set<String> filtered = new CopyOnWriteArraySet<>();

    public static TagFilter getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(String tag) {
        return tag != null && filtered.contains(tag);
    }
}
