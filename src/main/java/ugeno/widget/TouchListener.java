/*
 * Callback that receives a MotionEvent together with the component it concerns.
 */
package ugeno.widget;

import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

/**
 * 触摸事件监听
 */
public interface TouchListener {

    void onTouch(BaseComponent widget, MotionEvent event);

}
