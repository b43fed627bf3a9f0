/*
 * Mutable holder of a min, max and base integer, defaulting to 1, 65535 and 0, copyable field by
 * field.
 */
package unnamed;

public class IntRange2 {
    public int minValue = 1;
    public int maxValue = 65535;
    public int baseValue = 0;

    /**
     * Overwrites all three fields with the values from other; a null other throws
     * NullPointerException.
     */
    public void copyFrom(IntRange2 other) {
        this.minValue = other.minValue;
        this.maxValue = other.maxValue;
        this.baseValue = other.baseValue;
    }

}
