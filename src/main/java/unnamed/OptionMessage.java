package unnamed;

/** One option the app hands the SDK (SdkManager.sendOptionMessage): its key and value. */
public class OptionMessage {
    public final String key;
    public final String value;

    public OptionMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
