package unnamed;

/** One item of an AdSlotHolder; no file reads any of its members. */
public class SlotItem {
}
