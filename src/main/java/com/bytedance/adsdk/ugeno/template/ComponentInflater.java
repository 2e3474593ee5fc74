package com.bytedance.adsdk.ugeno.template;

import android.content.Context;

import com.bytedance.adsdk.ugeno.core.BaseComponent;
import com.bytedance.adsdk.ugeno.core.ViewContainer;

import java.util.Iterator;

import org.json.JSONObject;

import ugeno.widget.WidgetFactory;
import ugeno.widget.WidgetRegistry;

/**
 * Builds a component tree from a template node through the widgets in WidgetRegistry. Each node's
 * attributes are set on its component and parsed into layout params made by the parent container;
 * children are added before the component is released. A null node or an unknown widget name gives
 * null (a child that gives null is left out).
 */
public class ComponentInflater {

    static {
        WidgetRegistry.register(new DefaultWidgetProvider().getWidgets());
    }

    private final Context context;
    private BaseComponent root;

    public ComponentInflater(Context context) {
        this.context = context;
    }

    public BaseComponent inflate(Template.Node node) {
        return inflate(node, null);
    }

    public void setRoot(BaseComponent root) {
        this.root = root;
    }

    private BaseComponent inflate(Template.Node node, ViewContainer parent) {
        if (node == null) {
            return null;
        }
        WidgetFactory factory = WidgetRegistry.getWidget(node.getType());
        BaseComponent component = factory == null ? null : factory.create(context);
        if (component == null) {
            return null;
        }
        component.setNode(node);
        ViewContainer.LayoutParams lp = parent == null ? null : parent.createLayoutParams();
        JSONObject attrs = node.getAttributes();
        for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = attrs.optString(key);
            component.setAttribute(key, value);
            if (lp != null) {
                lp.parseAttribute(context, key, value);
            }
        }
        if (component instanceof ViewContainer) {
            for (Template.Node child : node.getChildren()) {
                inflate(child, (ViewContainer) component);
            }
        }
        component.release();
        if (parent != null) {
            if (lp != null) {
                parent.addChild(component, lp.toLayoutParams());
            } else {
                parent.addChild(component);
            }
        }
        return component;
    }
}
