/*
 * Pairs an integer state code with the component it applies to, the type that
 * AnimationController.startWith takes.
 */
package ugeno.widget;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

/**
 * 组件状态
 */
public class WidgetState {

    private int state;
    private BaseComponent widget;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWidget(BaseComponent widget) {
        this.widget = widget;
    }
}
