package unnamed;

/** The base of AdTracker; it declares nothing the code calls. */
public interface AdTrackerBase {
}
