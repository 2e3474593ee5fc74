/*
 * Holds one event: its numeric type, its JSON body and the component it belongs to. Links to a
 * parent event and a next event let events form a tree or chain. toString prints the component,
 * type and body but neither link.
 */
package ugeno.widget;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import org.json.JSONObject;

public class UGenEvent {
    private UGenEvent nextEvent;
    private int eventType;
    private JSONObject event;
    private UGenEvent parent;
    private BaseComponent widget;

    public UGenEvent getParent() {
        return parent;
    }

    public int getEventType() {
        return eventType;
    }

    public void setNextEvent(UGenEvent nextEvent) {
        this.nextEvent = nextEvent;
    }

    public BaseComponent getWidget() {
        return widget;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setParent(UGenEvent parent) {
        this.parent = parent;
    }

    public void setWidget(BaseComponent widget) {
        this.widget = widget;
    }

    public void setEvent(JSONObject event) {
        this.event = event;
    }

    public JSONObject getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "UGenEvent{" +
                "mWidget=" + widget +
                ", mEventType=" + eventType +
                ", mEvent=" + event +
                '}';
    }

}
