/*
 * Forwards each event offer to the wrapped gate and returns its answer; with a null gate every
 * offer is refused with false.
 */
package unnamed;

import org.json.JSONObject;

public class ForwardingFilter implements EventGate {

    private final EventGate delegate;

    public ForwardingFilter(EventGate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean offerEvent(String eventName, JSONObject json) {
        return delegate != null && delegate.offerEvent(eventName, json);
    }

}
