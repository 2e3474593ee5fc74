/*
 * Turns each ItemData into a component tree built from a template keyed by the item's view type.
 * onCreateViewHolder inflates one tree per holder. onBindViewHolder then runs bindDataTree to hand
 * the item's JSON to every node, and bindComponentTree to resolve each leaf attribute against that
 * JSON, attach listeners and release the nodes. Holders implement ExposureTarget so a tracker can
 * report show and hide to the ComponentEventListener. setTemplates and addItems must run before
 * the RecyclerView queries the adapter, because getItemCount and onCreateViewHolder read those
 * fields directly.
 */
package com.bytedance.adsdk.ugeno.widget.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.core.BaseComponent;
import com.bytedance.adsdk.ugeno.core.ViewContainer;
import com.bytedance.adsdk.ugeno.template.ComponentInflater;
import com.bytedance.adsdk.ugeno.template.Template;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import itemlist.ComponentEventListener;
import itemlist.ItemData;

import ugeno.template.TemplateResolver;

import ugeno.widget.EventHandler;
import ugeno.widget.TouchListener;
import ugeno.widget.WidgetListener;

import org.json.JSONObject;

public class ComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ItemData> items;
    /**
     * Cleared on the first bind of position 0 that has a listener set, so that first-item show
     * event fires once per adapter instance.
     */
    private boolean firstBound = true;
    /**
     * Keyed by view type; the values getItemViewType returns are the keys looked up here.
     */
    private Map<Integer, Template.Node> templates;
    private ComponentEventListener componentEventListener;
    private ItemBindListener itemBindListener;
    /**
     * Partial binds are matched against this value by toString().
     */
    private Object payloadKey;

    public ComponentAdapter(Context context) {
        this.context = context;
    }

    private EventHandler eventHandler;

    private WidgetListener widgetListener;

    private TouchListener touchListener;

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void bindComponentTree(Context context, JSONObject jsonObject, BaseComponent baseComponent) {
        if (baseComponent == null) return;
        // Containers are released before their children are visited, so each parent is finished
        // before any child is resolved.
        if (baseComponent instanceof ViewContainer) {
            baseComponent.setWidgetListener(widgetListener);
            baseComponent.setEventHandler(eventHandler);
            baseComponent.setListItem(true);
            baseComponent.release();

            List<BaseComponent> children = ((ViewContainer) baseComponent).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseComponent temp : children) {
                    bindComponentTree(context, jsonObject, temp);
                }
            }
        } else {
            // Each leaf attribute is set again after TemplateResolver resolves its string against
            // the item's JSON.
            JSONObject attrs = baseComponent.getAttributes();
            Iterator<String> iterator = attrs.keys();
            ViewContainer parent = baseComponent.getParentContainer();
            ViewContainer.LayoutParams layoutParams = null;
            // A parent that returns null here, as RecyclerLayoutView does, skips layout attribute
            // parsing for its direct children.
            if (parent != null) {
                layoutParams = parent.createLayoutParams();
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = attrs.optString(key);
                value = TemplateResolver.resolve(value, jsonObject);
                baseComponent.setAttribute(key, value);
                // Listeners are applied inside the loop, so a leaf with no attributes does not
                // receive them here.
                baseComponent.setWidgetListener(widgetListener);
                baseComponent.setEventHandler(eventHandler);

                if (layoutParams != null) {
                    layoutParams.parseAttribute(context, key, value);
                }
            }

            baseComponent.setListItem(true);

            baseComponent.release();
        }
    }

    public void setItemSpacingRule(SpacingRule itemSpacingRule) {

    }

    public void setItemBindListener(ItemBindListener itemBindListener) {
        this.itemBindListener = itemBindListener;
    }

    public void setTemplates(Map<Integer, Template.Node> templates) {
        this.templates = templates;
    }

    public void setPayloadKey(Object payloadKey) {
        this.payloadKey = payloadKey;
    }

    public void setComponentEventListener(ComponentEventListener componentEventListener) {
        this.componentEventListener = componentEventListener;
    }

    public void setWidgetListener(WidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void bindDataTree(JSONObject jsonObject, BaseComponent baseComponent) {
        if (baseComponent == null) return;
        // Every node, container or leaf, gets bindData with the same JSON, parents before
        // children.
        if (baseComponent instanceof ViewContainer) {
            baseComponent.bindData(jsonObject);

            List<BaseComponent> children = ((ViewContainer) baseComponent).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseComponent temp : children) {
                    bindDataTree(jsonObject, temp);
                }
            }
        } else {
            baseComponent.bindData(jsonObject);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Template.Node node = templates.get(viewType);

        // A fresh inflater for each holder; it is kept on the holder as its renderer.
        ComponentInflater componentFactory = new ComponentInflater(context);

        BaseComponent component = componentFactory.inflate(node);
        componentFactory.setRoot(component);

        // A null inflation result falls back to a bare View, which onBindViewHolder skips and
        // CenterItemTracker ignores because EmptyViewHolder is not an ExposureTarget.
        if (component != null) {
            component.setLayoutParams(new ViewGroup.LayoutParams(component.getLayoutWidth(), component.getLayoutHeight()));
            View view = component.getView();
            ComponentViewHolder holder = new ComponentViewHolder(view);
            holder.setComponent(component);
            holder.setRenderer(componentFactory);
            return holder;
        }

        return new EmptyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;

        ItemData item = items.get(position);
        if (item != null && holder instanceof ComponentViewHolder) {
            JSONObject jsonObject = item.getData();

            ComponentViewHolder viewHolder = ((ComponentViewHolder) holder);

            // Layout params are rebuilt from the component's current width and height on every
            // bind, before any data is applied.
            viewHolder.component.setLayoutParams(new ViewGroup.LayoutParams(viewHolder.component.getLayoutWidth(), viewHolder.component.getLayoutHeight()));

            // Data binding runs before attribute resolution and release.
            bindDataTree(jsonObject, viewHolder.getComponent());
            bindComponentTree(context, jsonObject, viewHolder.getComponent());

            // Example: binding 0, scrolling away and binding 0 again reports only once; if no
            // listener is set at the first bind, the report waits for a later bind of 0.
            if (position == 0) {
                if (componentEventListener != null && firstBound) {
                    firstBound = false;
                    componentEventListener.onComponentShown(viewHolder.component);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list skips the full rebind entirely. Only payloads whose text
        // matches payloadKey reach itemBindListener, once per matching entry, and the rest are
        // dropped.
        if (payloads != null && !payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload != null && payloadKey != null
                        && TextUtils.equals(payload.toString(), payloadKey.toString()) && itemBindListener != null) {
                    itemBindListener.onItemBound(holder, position);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Appends rather than replaces. The list is created lazily on the first call; a null list
     * adds nothing.
     */
    public void addItems(List<ItemData> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) this.items.addAll(items);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Contract used by CenterItemTracker: getItemView supplies the view measured for visibility
     * and distance, and the two callbacks report the outcome.
     */
    public interface ExposureTarget {
        void onItemShown();

        void onItemHidden();

        View getItemView();
    }

    /**
     * Built only from a successful inflation; component and renderer are set right after
     * construction in onCreateViewHolder.
     */
    public class ComponentViewHolder extends RecyclerView.ViewHolder implements ExposureTarget {

        BaseComponent component;
        ComponentInflater renderer;

        ComponentViewHolder(View itemView) {
            super(itemView);
        }

        public void setComponent(BaseComponent component) {
            this.component = component;
        }

        public void setRenderer(ComponentInflater renderer) {
            this.renderer = renderer;
        }

        public BaseComponent getComponent() {
            return component;
        }

        /**
         * These callbacks are what CenterItemTracker drives. They are forwarded to the component
         * event listener together with this holder's component.
         */
        @Override
        public void onItemShown() {
            if (componentEventListener != null) componentEventListener.onComponentShown(component);
        }

        @Override
        public void onItemHidden() {
            if (componentEventListener != null) componentEventListener.onComponentHidden(component);
        }

        @Override
        public View getItemView() {
            // Never null for holders made in onCreateViewHolder, because they are created only
            // when inflation returned a component.
            return component.getView();
        }
    }

    /**
     * Called for partial binds whose payload matches payloadKey, with the holder and position as
     * given by RecyclerView.
     */
    public interface ItemBindListener {
        void onItemBound(RecyclerView.ViewHolder holder, int position);
    }

    public interface SpacingRule {
    }
}
