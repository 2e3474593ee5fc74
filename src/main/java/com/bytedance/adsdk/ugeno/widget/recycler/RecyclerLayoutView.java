/*
 * Container component backed by a RecyclerView whose child components act as item templates rather
 * than views. addChild registers each child's template under the hash of its name. release() then
 * builds a ComponentAdapter from those templates, the current items and the container's listeners,
 * and installs the layout manager. On the first release it also adds spacing and a scroll and
 * touch callback that forwards to ItemActionListener. setItems, setEventCallback,
 * setActionListener and the layoutType attribute must come before release(), while appendItems,
 * insertItem and setItemBindListener work on the adapter that release() created.
 */
package com.bytedance.adsdk.ugeno.widget.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.core.BaseComponent;
import com.bytedance.adsdk.ugeno.core.ViewContainer;
import com.bytedance.adsdk.ugeno.template.Template;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import itemlist.ComponentEventListener;
import itemlist.ItemData;
import itemlist.RecyclerItemCallback;

import org.json.JSONObject;

import util.DensityUtils;

public class RecyclerLayoutView extends ViewContainer<RecyclerView> {
    private ComponentAdapter adapter;
    /**
     * Keys are name.hashCode(), so an ItemData view type must equal the hash of a child's name to
     * find its template; two children with the same name leave only the later template.
     */
    private Map<Integer, Template.Node> childTemplates = new HashMap<>();
    /**
     * Held by reference from setItems and read by the click callback; the adapter keeps its own
     * list, filled from this one by addAll.
     */
    private List<ItemData> items;
    private ComponentEventListener eventCallback;
    private RecyclerView.LayoutManager layoutManager;
    private ItemActionListener actionListener;
    /**
     * Guards the one-time decoration and callback setup in release().
     */
    private boolean decorated;

    public RecyclerLayoutView(Context context) {
        super(context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void appendItems(List<ItemData> newItems) {
        // Does nothing before release() has created an adapter.
        if (adapter == null || newItems == null || newItems.isEmpty()) return;

        if (items == null) items = new ArrayList<>();
        int previousSize = items.size();
        // The view's list and the adapter's list are appended separately and must stay the same
        // length. Adding 3 items to 5 gives notifyItemRangeInserted(5, 3).
        items.addAll(newItems);

        adapter.addItems(newItems);
        adapter.notifyItemRangeInserted(previousSize, newItems.size());
    }

    public void insertItem(int position, Object payload) {
        if (adapter != null) {
            // The key must be set before the notifyItemChanged call. ComponentAdapter compares
            // incoming payloads to it by toString(), and only a match reaches the item-bind
            // listener.
            adapter.setPayloadKey(payload);
            adapter.notifyItemChanged(position, payload);
        }
    }

    public void setItemBindListener(ComponentAdapter.ItemBindListener listener) {
        // Requires release() to have run, and applies only to the current adapter; a later
        // release() creates one without this listener.
        adapter.setItemBindListener(listener);
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItems(List<ItemData> items) {
        // Reaches the adapter only on the next release(); after that, use appendItems to keep both
        // lists in step.
        this.items = items;
    }

    public void setEventCallback(ComponentEventListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public ViewContainer.LayoutParams createLayoutParams() {
        return null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

    }

    @Override
    public void addChild(BaseComponent baseComponent) {
        if (baseComponent == null) return;

        children.add(baseComponent);
        if (baseComponent.getName() != null) {
            childTemplates.put(baseComponent.getName().hashCode(), baseComponent.getNode());
        }
    }

    @Override
    public void addChild(BaseComponent baseComponent, ViewGroup.LayoutParams layoutParams) {
        // The layout params are not used; registration matches the one-argument form.
        children.add(baseComponent);
        if (baseComponent.getName() != null) {
            childTemplates.put(baseComponent.getName().hashCode(), baseComponent.getNode());
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        switch (key) {
            case "layoutType":
                // Only non-grid values create a LinearLayoutManager. For "grid" the field keeps
                // whatever value it already had.
                if (!TextUtils.equals("grid", value)) {
                    layoutManager = new LinearLayoutManager(context);
                }
                break;
        }
    }

    @Override
    public void bindData(JSONObject jsonObject) {
        super.bindData(jsonObject);
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void release() {
        super.release();
        // Each release() builds a fresh adapter, wired to the listeners held by this container,
        // plus the template map and current items. The decoration and the scroll callback with its
        // tracker are added on the first release only.
        adapter = new ComponentAdapter(context);
        adapter.setWidgetListener(widgetListener);
        adapter.setEventHandler(eventHandler);
        adapter.setTouchListener(touchListener);
        adapter.setComponentEventListener(eventCallback);
        adapter.setItemSpacingRule(null);
        adapter.setTemplates(childTemplates);
        adapter.addItems(items);

        // With no layoutType attribute set, layoutManager is still null here.
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        // RecyclerView keeps every added decoration and listener, so repeating this on later
        // releases would stack them.
        if (decorated) return;
        decorated = true;
        // 10 dp is converted to pixels once, at the first release.
        view.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(context, 10f)));

        // The same callback object is registered below for both scroll and item touch events.
        RecyclerItemCallback callback = new RecyclerItemCallback(new CenterItemTracker()) {
            @Override
            public void onScrollIdle() {
                if (actionListener != null) actionListener.onScrollIdle();
            }

            @Override
            public void onItemClick(int position, View clickedView) {
                // Checks against this view's list, not the adapter's; with 5 items, position 5 or
                // -1 is ignored.
                if (actionListener != null && position >= 0 && items != null && position < items.size()) {
                    actionListener.onItemClick(position, clickedView, items.get(position));
                }
            }

            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (actionListener != null) actionListener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                if (actionListener != null) actionListener.onScrolled(dx, dy);
            }
        };
        view.addOnScrollListener(callback);
        view.addOnItemTouchListener(callback);
    }

    public interface ItemActionListener {
        void onScrollIdle();

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onItemClick(int position, View clickedView, ItemData item);

        void onScrolled(int dx, int dy);
    }

    /**
     * Gives every item the spacing on its left, right and bottom sides.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration implements ComponentAdapter.ExposureTarget {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // 第一个要加上top值
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }

        @Override
        public void onItemShown() {
        }

        @Override
        public void onItemHidden() {
        }

        @Override
        public View getItemView() {
            return null;
        }
    }
}
