package unnamed;

/** Posted on the EventBus when the global ad strategy has been applied (AdPositionConfigManager). */
public class SlotHolder {
    private final AdConfig2 holder;

    public SlotHolder(AdConfig2 holder) {
        this.holder = holder;
    }

    public AdConfig2 getHolder() {
        return holder;
    }
}
