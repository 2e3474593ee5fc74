package zenvivex.widget;

import android.view.MotionEvent;

import com.bytedance.adsdk.zenvivex.core.ox;

/**
 * 触摸事件监听
 */
public interface TouchListener {

    /**
     * Receives each touch event together with its widget.
     */
    void onTouch(ox widget, MotionEvent event);

}
