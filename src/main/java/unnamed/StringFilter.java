/*
 * Single-method predicate deciding whether a given text string passes.
 */
package unnamed;

public interface StringFilter {
    boolean apply(String text);
}
