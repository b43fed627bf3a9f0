package unnamed;

/** An extra of an AdSlotHolder; no file reads any of its members. */
public class SlotExtra {
}
