package unnamed;

/** An ad config request's failure as the ad core reports it (EventReporter5): where, and its message. */
public class ErrorEvent {
    public String tag;
    public String message;
}
