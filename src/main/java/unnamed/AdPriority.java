/*
 * Holds an int priority in a Box; LEVEL_ONE to LEVEL_THREE name the values 1, 2 and 3.
 */
package unnamed;

public class AdPriority extends Box {
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    public AdPriority(int value) {
        super(value);
    }
}
