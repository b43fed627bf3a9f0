package unnamed;

/**
 * Posted on the EventBus by {@link ActivityTracker2}: code 1 when the app's first activity starts
 * (the app comes to the foreground), 2 when its last one stops (the app goes to the background).
 */
public class ForegroundEvent extends Box {
    public ForegroundEvent(int code) {
        super(code);
    }
}
