/*
 * Empty abstract base for AdMarker; it adds no members of its own.
 */
package unnamed;

public abstract class AbstractAdMarker implements AdMarker {
}
