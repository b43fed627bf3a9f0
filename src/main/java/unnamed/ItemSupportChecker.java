package unnamed;

/**
 * Single check that reports whether the item identified by an int is supported.
 */
public interface ItemSupportChecker {
    boolean isSupported(int i);
}
