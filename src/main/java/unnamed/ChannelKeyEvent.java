package unnamed;

/** Posted on the EventBus by SdkManager when the SDK starts for a channel key: the key. */
public class ChannelKeyEvent {
    public final String key;

    public ChannelKeyEvent(String key) {
        this.key = key;
    }
}
