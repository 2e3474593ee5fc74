/*
 * Pairs a component name with a create method; this base create returns null, and WidgetRegistry
 * stores factories under getName.
 */
package ugeno.widget;

import android.content.Context;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

/**
 * 组件工厂
 */
public class WidgetFactory {

    private String name;

    public WidgetFactory(String name) {
        this.name = name;
    }

    public BaseComponent create(Context context) {
        return null;
    }

    public String getName() {
        return name;
    }
}
