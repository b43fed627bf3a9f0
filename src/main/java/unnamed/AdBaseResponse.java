package unnamed;

/** The base of the ad core's report beans (AdResultInfo), which EventReporter5 sends as JSON. */
public class AdBaseResponse {
}
