package zenvivex.widget;

import com.bytedance.adsdk.zenvivex.core.ox;

/**
 * 组件状态
 */
public class WidgetState {

    /**
     * An int state and its widget, 0 and null until set.
     */
    private int state;
    private ox widget;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWidget(ox widget) {
        this.widget = widget;
    }
}
