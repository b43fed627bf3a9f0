/*
 * Declares one boolean-returning hook that takes an event name and a JSON payload.
 */
package unnamed;

import org.json.JSONObject;

public interface EventGate {
    boolean offerEvent(String name, JSONObject payload);
}
