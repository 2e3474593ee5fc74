package zenvivex.widget;

import com.bytedance.adsdk.zenvivex.core.BaseComponent;

public interface WidgetListener {
    /**
     * Callback that receives one widget.
     */
    void onWidget(BaseComponent widget);
}
