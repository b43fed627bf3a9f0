/*
 * Subtype of TypedResource that adds no members of its own.
 */
package unnamed;

public interface SimpleDescriptor extends TypedResource {
}
