/*
 * Connects an action to an event dispatcher kept by the component under the action id, so events
 * later sent through that dispatcher are forwarded to the action listener.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import android.content.Context;

import app.dispatch.DispatcherRegistry;
import app.dispatch.EventDispatcher;
import app.dispatch.EventDispatcherImpl;
import app.dispatch.EventListener;

public class CustomAction extends Action implements EventListener {

    /**
     * The dispatcher this action was added to, found or newly created; stays null if the component
     * has no registry.
     */
    private EventDispatcher binding;

    public CustomAction(Context context) {
        super(context);
    }

    @Override
    public void onEvent(String eventType) {
        listener.onAction(component, actionId, config.getExtra());
    }

    /**
     * When no dispatcher exists for actionId, a new one is registered and this listener is added
     * to it. The result is always false.
     */
    @Override
    public boolean start(Object... params) {
        DispatcherRegistry registry = component.getDispatcherRegistry();
        if (registry != null) {
            EventDispatcher dispatcher = registry.getDispatcher(actionId);
            binding = dispatcher;
            if (dispatcher != null) {
                dispatcher.addListener(this);
            } else {
                binding = new EventDispatcherImpl();
                registry.registerDispatcher(actionId, binding);
                binding.addListener(this);
            }
        }
        return false;
    }
}
