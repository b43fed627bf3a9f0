/*
 * Plain holder grouping slot items, their extras and the shared slot data.
 */
package unnamed;

public class AdSlotHolder {

    public SlotItem[] adItems;

    public SlotExtra[] extras;

    public SlotData adData;
}
