/*
 * Adds no members to AdResult; usable wherever an AdResult is.
 */
package unnamed;

public interface BridgeCallback extends AdResult {
}
