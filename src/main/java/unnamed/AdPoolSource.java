package unnamed;

/** The base of MarkerInterface; it declares nothing the code calls. */
public interface AdPoolSource {
}
