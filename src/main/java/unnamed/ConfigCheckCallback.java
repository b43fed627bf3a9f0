package unnamed;

/** The answer of {@link ConfigCache#request}: whether the session flag is on, then the end. */
public interface ConfigCheckCallback {
    void onChecked(boolean enabled);

    void onFinish();
}
