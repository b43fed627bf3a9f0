/*
 * Declares no members; implementing it means implementing AdPoolSource under another type name.
 */
package unnamed;

public interface MarkerInterface extends AdPoolSource {
}
