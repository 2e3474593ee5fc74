/*
 * Turns a map of percent keys (0–100) to string values into Android Keyframes and a
 * PropertyValuesHolder for one animated property. buildHolders calls buildKeyframes, which adds a
 * start keyframe from the node when no 0 key exists. It then adds one keyframe per entry and
 * finally an end keyframe. Subclasses decide how values are parsed and which evaluator
 * interpolates them. keyframes and holders are only appended to, so each buildHolders call adds to
 * what earlier calls left.
 */
package app.anim.keyframe;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class KeyframeBuilder {

    protected Map<Float, String> keyframeValues;
    protected String property;
    protected List<PropertyValuesHolder> holders;
    protected List<Keyframe> keyframes;
    protected AnimationProperty propertyType;
    protected Context context;
    protected BaseComponent animatedNode;

    public KeyframeBuilder(Context context, BaseComponent animatedNode, String property,
                           Map<Float, String> keys) {
        this.context = context;
        this.property = property;
        this.keyframeValues = keys;
        this.holders = new ArrayList<>();
        this.keyframes = new ArrayList<>();
        // The type is resolved once from the name; buildHolders and getType dereference it without
        // a null check.
        this.propertyType = AnimationProperty.fromName(this.property);
        this.animatedNode = animatedNode;
    }

    public abstract void addStartKeyframe();

    public abstract void addKeyframe(float fraction, String value);

    public boolean hasStartKeyframe() {
        // A null or empty map counts as having no start keyframe.
        if (keyframeValues == null || keyframeValues.size() <= 0) {
            return false;
        }
        // Only an exact key of 0 counts, so a map starting at 5 gets a start keyframe from the
        // node's current state.
        return this.keyframeValues.containsKey(Float.valueOf(0));
    }

    public abstract TypeEvaluator createEvaluator();

    public void buildKeyframes() {
        // With no keys, no keyframes are added at all, not even the start one.
        if (this.keyframeValues == null || this.keyframeValues.size() <= 0) {
            return;
        }
        if (!hasStartKeyframe()) {
            addStartKeyframe();
        }
        // Keyframes are added in the map's iteration order; a TreeMap gives ascending percents.
        Iterator<Map.Entry<Float, String>> iterator = this.keyframeValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Float, String> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            // Percent keys become animator fractions, for example 25 becomes 0.25 and 100 becomes
            // 1.
            addKeyframe(entry.getKey() / 100f, entry.getValue());
        }
        addEndKeyframe();
    }

    public void addEndKeyframe() {
        if (this.keyframeValues != null && this.keyframeValues.size() > 0) {
            // The end step needs lastKey, so only a TreeMap gets it; other map types add nothing
            // here.
            if (this.keyframeValues instanceof TreeMap) {
                TreeMap<Float, String> keys = (TreeMap<Float, String>) this.keyframeValues;
                float lastKey = keys.lastKey();
                // A last key of exactly 100 already closes the sequence; for a last key of, say,
                // 80, its value is passed to addKeyframe once more.
                if (lastKey != 100) {
                    String value = keys.get(Float.valueOf(lastKey));
                    addKeyframe(100f, value);
                }
            }
        }
    }

    public List<PropertyValuesHolder> buildHolders() {

        String propertyName = propertyType.getPropertyName();

        buildKeyframes();

        // The holder targets the platform property name that propertyType reports, with all
        // keyframes collected so far.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(propertyName, keyframes.toArray(new Keyframe[0]));

        TypeEvaluator evaluator = createEvaluator();
        // A null evaluator leaves the holder's default interpolation in place.
        if (evaluator != null) {
            propertyValuesHolder.setEvaluator(evaluator);
        }
        this.holders.add(propertyValuesHolder);


        return this.holders;
    }

    public String getType() {
        return propertyType.getValueType();
    }
}
