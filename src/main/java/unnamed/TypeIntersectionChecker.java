/*
 * Decides whether two fixtures' ranges are compatible, either through equal nonzero bases or
 * through bitwise overlap of their bounds.
 */
package unnamed;

public class TypeIntersectionChecker {

  public boolean isCompatible(Fixture a, Fixture b) {
    IntRange2 longRangeA = a.getRange();
    IntRange2 longRangeB = b.getRange();
    //兼容除0
    if (longRangeA.baseValue == longRangeB.baseValue && longRangeA.baseValue != 0) {
      // With equal nonzero bases, a positive base gives true and a negative one gives false.
      return longRangeA.baseValue > 0;
    }
    // Example: A.max 6 & B.min 3 gives 2, and A.min 1 & B.max 5 gives 1; both are nonzero, so the
    // result is true.
    return (longRangeA.maxValue & longRangeB.minValue) != 0 &&
            (longRangeA.minValue & longRangeB.maxValue) != 0;
  }
}
