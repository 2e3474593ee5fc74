/*
 * Declares two dispatch entry points: one taking a widget, an action id and a Trigger.Callback,
 * and one taking a UGenEvent, an EventCallback and an EventExtra.
 */
package ugeno.widget;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import event.Trigger;

/**
 * 事件处理接口
 */
public interface EventHandler {
    interface EventCallback {
        void onEvent(UGenEvent uGenEvent);
    }

    /**
     * Memberless type for passing extra data to dispatchEvent.
     */
    interface EventExtra {

    }

    void dispatch(BaseComponent widget,String actionId, Trigger.Callback extra);

    void dispatchEvent(UGenEvent uGenEvent,EventCallback callback,EventExtra extra);
}
