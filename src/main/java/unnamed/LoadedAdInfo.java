package unnamed;

/** What a loaded ad shows and where it came from, as its loader keeps it ({@code AdLoader#getAdInfo}). */
public class LoadedAdInfo {
    private final String name;
    private final String slotId;
    private final String platform;
    private final String primaryText;
    private final String secondaryText;

    public LoadedAdInfo(String name, String slotId, String platform, String primaryText, String secondaryText) {
        this.name = name;
        this.slotId = slotId;
        this.platform = platform;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getName() {
        return name;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
