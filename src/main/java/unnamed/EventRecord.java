package unnamed;

/** One key-value event of the SDK's analytics, sent as JSON ({@link EventReporter5#reportSerializedObject}). */
public class EventRecord {
    public String type;
    public String key;
    public String value;
}
