/*
 * Callback that receives the name of each dispatched event.
 */
package app.dispatch;

public interface EventListener {

    void onEvent(String event);
}
