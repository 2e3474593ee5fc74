/*
 * Wraps one template node as a component that owns an Android view. ComponentInflater feeds each
 * raw attribute through setAttribute into an ordered map of string values, and release() later
 * turns that map into view properties, builds the interaction actions and starts the animations.
 * Components link upward through their parent container: that link shares the dispatcher registry
 * and lets action firings reach an event handler. The animated-property getters read the live view
 * or its effect holder, so animations start from what release() has already applied.
 */
package com.bytedance.adsdk.ugeno.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.template.Template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import animation.AnimationUtils;
import animation.EffectParams;
import animation.EffectView;
import animation.KeyFrameAnimator;
import animation.ViewEffect;
import app.dispatch.DispatcherRegistry;
import com.bytedance.adsdk.ugeno.interaction.action.Action;
import com.bytedance.adsdk.ugeno.interaction.action.CustomAction;
import com.bytedance.adsdk.ugeno.interaction.action.LoopAction;
import event.Trigger;
import util.ColorParser;
import util.DensityUtils;
import util.NumberParser;
import ugeno.widget.AnimationPlayer;
import ugeno.widget.AnimationSpec;
import ugeno.widget.EventHandler;
import ugeno.widget.TouchListener;
import ugeno.widget.WidgetListener;

/**
 * One widget of a template: the node it was inflated from, its raw attributes and their resolved
 * values, the bound data and the View it builds. setAttribute collects values; release() applies
 * the common view attributes (background, alpha, visibility, paddings, minimum sizes) to the view.
 */
public class BaseComponent<T extends View> implements EffectParams {

    protected Context context;
    protected T view;
    protected ViewContainer parent;
    protected String id, tag, name;
    protected Template.Node node;
    protected JSONObject data;
    protected boolean listItem;
    protected WidgetListener widgetListener;
    protected EventHandler eventHandler;
    protected TouchListener touchListener;

    private JSONObject attributes = new JSONObject();
    /**
     * The last value set for a key wins, and release() reads keys from this map, not from
     * attributes.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT,
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean sizeSpec;
    private DispatcherRegistry dispatcherRegistry;

    /**
     * context and parent are assigned before createView() because subclasses such as FlexContainer
     * build their view from context; the cast is unchecked, so an override must return a T.
     */
    @SuppressWarnings("unchecked")
    public BaseComponent(Context context, ViewContainer parent) {
        this.context = context;
        this.parent = parent;
        this.view = (T) createView();
    }

    /**
     * Leaf components get an EffectView, so release() can hand it animation players and keyframe
     * animators and getViewEffect reads real effect values.
     */
    public View createView() {
        return new EffectView(context);
    }

    public T getView() {
        return view;
    }

    public ViewContainer getParentContainer() {
        return parent;
    }

    /** Takes the node's name and its raw attributes. */
    public void setNode(Template.Node node) {
        // This only records the node: the values map stays empty until setAttribute runs for each
        // key, as ComponentInflater does before calling release().
        this.node = node;
        this.name = node.getName();
        this.attributes = node.getAttributes();
    }

    public Template.Node getNode() {
        return node;
    }

    public String getName() {
        return name;
    }

    /** The raw template attributes; resolved values never overwrite them. */
    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttribute(String key, String value) {
        // Every key is stored, including the ones handled below, so release(), the actions and the
        // animations can read it later.
        values.put(key, value);
        switch (key) {
            case "id":
                id = value;
                break;
            case "tag":
                tag = value;
                break;
            case "width":
                layoutWidth = parseSpec(value);
                // This is set even for "wrap_content", so hasSizeSpec says whether the template
                // named a size, not whether the size differs from the default.
                sizeSpec = true;
                break;
            case "height":
                layoutHeight = parseSpec(value);
                sizeSpec = true;
                break;
        }
    }

    private int parseSpec(String v) {
        if (TextUtils.equals(v, "match_parent")) return ViewGroup.LayoutParams.MATCH_PARENT;
        if (TextUtils.equals(v, "wrap_content")) return ViewGroup.LayoutParams.WRAP_CONTENT;
        // Any other value goes through DensityUtils.parseSize, and the int cast truncates it to
        // whole pixels.
        return (int) DensityUtils.parseSize(context, v);
    }

    /** -1 match_parent, -2 wrap_content (the default), else px. */
    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /** True once a width or height attribute was set. */
    public boolean hasSizeSpec() {
        return sizeSpec;
    }

    public void bindData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
    }

    public void setListItem(boolean listItem) {
        this.listItem = listItem;
    }

    public void setWidgetListener(WidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public DispatcherRegistry getDispatcherRegistry() {
        if (dispatcherRegistry == null) {
            // The registry is resolved once and then cached: a component with a parent uses the
            // parent's registry, and only a parentless one creates its own.
            dispatcherRegistry = parent != null ? parent.getDispatcherRegistry() : new DispatcherRegistry();
        }
        return dispatcherRegistry;
    }

    public BaseComponent findById(String id) {
        // An empty or null id never matches, even against a component whose own id is empty.
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, this.id) ? this : null;
    }

    public BaseComponent findByTag(String tag) {
        return !TextUtils.isEmpty(tag) && TextUtils.equals(tag, this.tag) ? this : null;
    }

    /** Applies the collected attribute values to the view, then reports the widget. */
    public void release() {
        // Actions are built first, and the attributes are applied before playAnimations, so
        // animations begin from the resolved alpha and background colour.
        createActions();
        String v;
        if ((v = values.get("backgroundColor")) != null) {
            view.setBackgroundColor(ColorParser.parseColor(v));
        }
        if ((v = values.get("alpha")) != null) {
            view.setAlpha(NumberParser.parseFloat(v, 1f));
        }
        if ((v = values.get("visibility")) != null) {
            // Any value other than "gone" or "invisible" makes the view visible.
            view.setVisibility("gone".equals(v) ? View.GONE : "invisible".equals(v) ? View.INVISIBLE : View.VISIBLE);
        }
        if ((v = values.get("minWidth")) != null) {
            view.setMinimumWidth((int) DensityUtils.parseSize(context, v));
        }
        if ((v = values.get("minHeight")) != null) {
            view.setMinimumHeight((int) DensityUtils.parseSize(context, v));
        }
        // padding is the default for every side and the side keys override it: with padding "8"
        // and paddingTop "2", the top uses 2 and the other sides use 8. With no padding keys at
        // all, setPadding(0, 0, 0, 0) still runs and clears any padding the view had.
        int padding = size("padding", 0);
        view.setPadding(size("paddingLeft", padding), size("paddingTop", padding),
                size("paddingRight", padding), size("paddingBottom", padding));
        // The listener sees the component with its attributes applied but before its animations
        // start.
        if (widgetListener != null) {
            widgetListener.onWidget(this);
        }
        playAnimations();
    }

    private int size(String key, int def) {
        String v = values.get(key);
        return v == null ? def : (int) DensityUtils.parseSize(context, v);
    }

    // Interaction actions: built once, at the first release, from the "interaction" attribute (one
    // trigger JSON object or an array of them). Touches on the view go to the tap and slide actions;
    // loop and custom ones start when the view is first attached, once the tree is whole.
    private List<Action> actions;

    private void createActions() {
        String json = values.get("interaction");
        // This runs at most once: after the first call actions is non-null, even when parsing then
        // fails, so a malformed interaction string is dropped and never parsed again.
        if (actions != null || TextUtils.isEmpty(json)) {
            return;
        }
        actions = new ArrayList<>();
        JSONArray triggers;
        try {
            // A leading "[" selects array form; any other string is parsed as one object and
            // wrapped into a one-element array.
            triggers = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < triggers.length(); i++) {
            // optJSONObject gives null for an entry that isn't an object; only non-null actions
            // are kept, and each one reports through dispatchAction.
            Action action = Action.ActionFactory.create(context, this, triggers.optJSONObject(i), data);
            if (action != null) {
                action.setListener(this::dispatchAction);
                actions.add(action);
            }
        }
        // The listener is set whenever parsing succeeds, even when no usable action was made, and
        // it replaces any earlier touch listener on the view.
        view.setOnTouchListener((v, event) -> {
            boolean handled = false;
            for (Action action : actions) {
                if (!(action instanceof LoopAction || action instanceof CustomAction)) {
                    // The non-short-circuit |= gives every touch action each event. Returning true
                    // when any action handled it consumes the event for the view.
                    handled |= action.start(event);
                }
            }
            return handled;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself first, so loop and custom actions start on the first
                // attach only and not again after a detach and re-attach.
                v.removeOnAttachStateChangeListener(this);
                for (Action action : actions) {
                    if (action instanceof LoopAction || action instanceof CustomAction) {
                        action.start();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Hands a firing on to the nearest EventHandler up the tree. */
    private void dispatchAction(BaseComponent component, String actionId, Trigger.Callback extra) {
        // The walk starts at this component and the first handler found wins. The firing component
        // is passed on unchanged, so an ancestor's handler can tell which widget fired. With no
        // handler anywhere, the firing is dropped.
        for (BaseComponent<?> c = this; c != null; c = c.parent) {
            if (c.eventHandler != null) {
                c.eventHandler.dispatch(component, actionId, extra);
                return;
            }
        }
    }
    /**
     * Plays the "animation" attribute (widget animators, AnimationSpec) and the
     * "keyframeAnimation" attribute (a keyframe model, with an optional effect) on the view.
     */
    protected void playAnimations() {
        // When fromJson returns null, only the keyframe part below runs.
        AnimationSpec spec = AnimationSpec.fromJson(values.get("animation"), this);
        if (spec != null) {
            AnimationPlayer player = new AnimationPlayer(view, spec);
            if (view instanceof EffectView) {
                ((EffectView) view).setAnimationPlayer(player);
            }
            player.play();
        }
        String keyframes = values.get("keyframeAnimation");
        if (!TextUtils.isEmpty(keyframes)) {
            try {
                KeyFrameAnimator animator = new KeyFrameAnimator(context, this,
                        AnimationUtils.parseAnimationModel(new JSONObject(keyframes)));
                // createAnimator must run before start. A JSON error only skips the keyframes; the
                // widget animation above keeps playing.
                animator.createAnimator();
                if (view instanceof EffectView) {
                    ((EffectView) view).setKeyFrameAnimator(animator);
                }
                animator.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Current values of the animated properties: keyframes start from them, effects draw with them.

    /** The view's effect values; a holder of zeros when the view owns none. */
    public ViewEffect getViewEffect() {
        // A plain View gets a new holder on every call, so nothing written to it is kept.
        return view instanceof EffectView ? ((EffectView) view).getViewEffect() : new ViewEffect(null);
    }

    @Override
    public float getRipple() {
        return getViewEffect().getRipple();
    }

    @Override
    public float getRubIn() {
        return getViewEffect().getRubIn();
    }

    @Override
    public float getShine() {
        return getViewEffect().getShine();
    }

    @Override
    public float getStretch() {
        return getViewEffect().getStretch();
    }

    public float getCornerRadius() {
        return getViewEffect().getCornerRadius();
    }

    public float getTranslationX() {
        return view.getTranslationX();
    }

    public float getTranslationY() {
        return view.getTranslationY();
    }

    public float getRotationX() {
        return view.getRotationX();
    }

    public float getRotationY() {
        return view.getRotationY();
    }

    public float getRotation() {
        return view.getRotation();
    }

    public float getScaleX() {
        return view.getScaleX();
    }

    public float getScaleY() {
        return view.getScaleY();
    }

    public float getAlpha() {
        return view.getAlpha();
    }

    /** The background's colour (a ColorDrawable's, or a GradientDrawable's fill), else 0. */
    public int getBackgroundColor() {
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        // getColor() is null when no solid fill colour is set, as with a gradient, so that case
        // also falls through to 0.
        if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
            return ((GradientDrawable) background).getColor().getDefaultColor();
        }
        return 0;
    }
}
