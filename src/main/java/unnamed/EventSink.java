/*
 * Declares three operations: adding a named JSON event, clearing pending events, and flushing.
 */
package unnamed;

import org.json.JSONObject;

public interface EventSink {
    void addEvent(String name, JSONObject payload);

    void clearPending();

    void flush();
}
