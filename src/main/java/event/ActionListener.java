package event;

import com.bytedance.adsdk.zenvivex.core.BaseComponent;

/**
 * Told each time an action fires, with the trigger's extra callback.
 */
public interface ActionListener {

    void onAction(BaseComponent component, String actionId, Trigger.Callback extra);
}
