package event;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

/**
 * Told each time an action fires, with the trigger's extra callback.
 */
public interface ActionListener {

    void onAction(BaseComponent component, String actionId, Trigger.Callback extra);
}
