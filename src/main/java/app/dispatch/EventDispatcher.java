/*
 * Contract for collecting listeners and sending an event name to them.
 */
package app.dispatch;

public interface EventDispatcher {

    void addListener(EventListener eventListener);

    void dispatch(String event);
}
