/*
 * Holds one ad slot's id with the loader manager and weight attached to it, plus four fixed key
 * strings resolved once at class load.
 */
package unnamed;

public class AdSlotInfo
{
    public final String slotId;
    public static final String KEY_PRIMARY = KeyedTextHelper.resolveText("");
    public static final String KEY_SECONDARY = KeyedTextHelper.resolveText("");
    public static final String KEY_TERTIARY = KeyedTextHelper.resolveText("");
    public static final String KEY_QUATERNARY = KeyedTextHelper.resolveText("");
    public AdLoaderManager3 adLoaderManager;
    public double weight;

    public AdSlotInfo(String slotId)
    {
        this.slotId = slotId;
    }
}
