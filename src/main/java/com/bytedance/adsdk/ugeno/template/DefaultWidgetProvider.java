/*
 * Supplies the widget factories that ComponentInflater's static block registers. Each is keyed by
 * the type string a template node names, and each call creates a fresh component for the given
 * context.
 */
package com.bytedance.adsdk.ugeno.template;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.widget.recycler.RecyclerLayoutView;
import com.bytedance.adsdk.ugeno.core.BaseComponent;
import com.bytedance.adsdk.ugeno.core.ViewContainer;
import com.bytedance.adsdk.ugeno.flexbox.FlexContainer;

import java.util.Arrays;
import java.util.List;

import ugeno.widget.WidgetFactory;
import ugeno.widget.WidgetProvider;

/**
 * The widgets the engine has: "container" (a plain frame), "view" (a plain view leaf),
 * "recycler" (a list of templated rows) and "flex" (children wrapped into flex lines).
 */
public class DefaultWidgetProvider implements WidgetProvider {

    @Override
    public List<WidgetFactory> getWidgets() {
        // Arrays.asList returns a fixed-size list, so a caller can read the entries but not add to
        // them.
        return Arrays.asList(
                new WidgetFactory("container") {
                    @Override
                    public BaseComponent create(Context context) {
                        return new ViewContainer(context);
                    }
                },
                new WidgetFactory("view") {
                    @Override
                    public BaseComponent create(Context context) {
                        // The component is built with no parent container and keeps the EffectView
                        // that BaseComponent.createView makes.
                        return new BaseComponent<View>(context, null);
                    }
                },
                new WidgetFactory("recycler") {
                    @Override
                    public BaseComponent create(Context context) {
                        return new RecyclerLayoutView(context);
                    }
                },
                new WidgetFactory("flex") {
                    @Override
                    public BaseComponent create(Context context) {
                        return new FlexContainer(context);
                    }
                });
    }
}
