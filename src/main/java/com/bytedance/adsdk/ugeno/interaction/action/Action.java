/*
 * Base class for interaction actions bound to a UI component: the factory parses a JSON trigger,
 * picks the concrete action by the callback's type, and hands it the component and parsed trigger
 * before loadConfig copies the callback's id, type and props into fields. Subclasses read those
 * fields in start and report to the ActionListener with the trigger's extra data, so the listener
 * must be set before start runs.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import event.ActionCreator;
import event.ActionListener;
import event.ActionRegistry;
import event.Trigger;

public abstract class Action {

    protected Context context;

    protected Trigger config;

    protected Trigger.Callback configItem;

    protected String actionId;

    protected String actionType;

    /**
     * Callback properties such as loop, duration, direction or distance, read by subclasses in
     * start; stays null until loadConfig finds a callback.
     */
    protected Map<String, String> props;

    protected ActionListener listener;

    protected BaseComponent component;

    public Action(Context context) {
        this.context = context;
    }

    public void setComponent(BaseComponent component) {
        this.component = component;
    }

    public void setConfig(Trigger config) {
        this.config = config;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the trigger's runtime arguments, such as a MotionEvent for touch actions; each
     * subclass decides what its boolean result means.
     */
    public abstract boolean start(Object... params);

    /**
     * Does nothing when there is no trigger or no callback, leaving id, type and props as they
     * were; otherwise the assignment inside the condition also stores the callback in configItem.
     */
    public void loadConfig() {
        if (config == null) {
            return;
        }

        if ((configItem = config.getCallback()) == null) {
            return;
        }

        props = configItem.getProps();
        actionId = configItem.getId();
        actionType = configItem.getType();
    }


    public String getActionId() {
        return actionId;
    }

    public static class ActionFactory {

        /**
         * Returns null when component or trigger is null, parsing fails, there is no callback, or no
         * creator matches. No listener is set here, so callers must call setListener before start
         * fires.
         */
        public static Action create(Context context, BaseComponent component, JSONObject trigger, JSONObject data) {
            if (component != null && trigger != null) {
                Trigger config = Trigger.parse(trigger, data);
                if (config == null) {
                    return null;
                }

                Trigger.Callback callback = config.getCallback();

                if (callback == null) {
                    return null;
                }

                // A custom callback is built directly instead of through ActionRegistry.
                if (TextUtils.equals(callback.getType(), "custom")) {
                    Action action = new CustomAction(context);
                    action.setComponent(component);
                    action.setConfig(config);
                    action.loadConfig();
                    return action;
                }
                // Other creators are looked up by the callback type too; the id names the action.
                ActionCreator creator = ActionRegistry.getCreator(callback.getType());
                if (creator == null) {
                    return null;
                }

                Action action = creator.create(context);
                action.setComponent(component);
                action.setConfig(config);
                action.loadConfig();

                return action;
            }
            return null;
        }
    }
}
