/*
 * Maps event names to dispatchers. A lookup for a name with no stored dispatcher, or with a null
 * one, creates and stores an EventDispatcherImpl. Registration keeps any non-null dispatcher that
 * is already present.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.Map;

public class DispatcherRegistry {

    private volatile Map<String, EventDispatcher> dispatchers = new HashMap<String, EventDispatcher>();

    public EventDispatcher getDispatcher(String event) {
        if (!this.dispatchers.containsKey(event) ||
                this.dispatchers.get(event) == null) {
            EventDispatcher dispatcher = new EventDispatcherImpl();
            this.dispatchers.put(event, dispatcher);
            return dispatcher;
        }

        return this.dispatchers.get(event);
    }

    /**
     * A dispatcher created earlier by getDispatcher for the same name wins, and this call does
     * nothing.
     */
    public void registerDispatcher(String event, EventDispatcher dispatcher) {
        if (this.dispatchers.containsKey(event) &&
                this.dispatchers.get(event) != null) {
            return;
        }
        this.dispatchers.put(event, dispatcher);
    }
}
