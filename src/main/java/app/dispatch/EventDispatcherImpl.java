/*
 * Keeps listeners in a CopyOnWriteArrayList, so dispatch walks a snapshot. Listeners added
 * mid-dispatch miss that pass. Calls follow add order, and a listener added twice runs twice.
 */
package app.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcherImpl implements EventDispatcher {

    private List<EventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(EventListener eventListener) {
        this.listeners.add(eventListener);
    }

    @Override
    public void dispatch(final String event) {
        if (this.listeners.isEmpty()) {
            return;
        }

        for (EventListener listener : this.listeners) {
            listener.onEvent(event);
        }
    }
}
