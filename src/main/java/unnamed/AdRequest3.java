/*
 * Holds one ad slot id, fixed at construction and never changed.
 */
package unnamed;

/**
 * 一次广告请求的广告位
 */
public class AdRequest3 {
    private final String slotId;

    public AdRequest3(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }
}
