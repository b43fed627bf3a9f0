package unnamed;

/** An ad result as AdEventListener3 receives it; no file reads any of its members. */
public class AdResponse2 {
}
