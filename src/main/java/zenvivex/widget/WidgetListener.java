package zenvivex.widget;

import com.bytedance.adsdk.zenvivex.core.ox;

public interface WidgetListener {
    /**
     * Callback that receives one widget.
     */
    void onWidget(ox widget);
}
