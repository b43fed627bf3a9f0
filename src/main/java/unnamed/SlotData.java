package unnamed;

/** The data of an AdSlotHolder; no file reads any of its members. */
public class SlotData {
}
