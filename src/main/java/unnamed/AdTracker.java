/*
 * Adds nothing to AdTrackerBase; it only gives that contract a name of its own.
 */
package unnamed;

public interface AdTracker extends AdTrackerBase{

}
