package unnamed;

/** Posted on the EventBus by SdkManager.sendOptionMessage: a code and the {@link OptionMessage}. */
public class OptionMessageEvent extends Box<OptionMessage> {
    public OptionMessageEvent(int code, OptionMessage message) {
        super(code, message);
    }
}
