/*
 * Callback that receives a single BaseComponent through onWidget.
 */
package ugeno.widget;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

public interface WidgetListener {
    void onWidget(BaseComponent widget);
}
