/*
 * Animates two-axis properties, scale and translate, whose values are JSON arrays of the form [x,
 * y]. It keeps two parallel keyframe lists: x values go in the inherited keyframes list and y
 * values in yKeyframes. buildHolders then emits two holders, named after the property with "X" and
 * "Y" appended. The start keyframes come from the node's current scale or translation. Translate
 * values are converted with DensityUtils.dpToPx. Both holders use a FloatEvaluator.
 */
package app.anim.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class XYKeyframeBuilder extends KeyframeBuilder {

    /**
     * Y-axis counterpart of keyframes; both lists gain entries together so their fractions line
     * up.
     */
    private List<Keyframe> yKeyframes;

    public XYKeyframeBuilder(Context context, BaseComponent animatedNode, String property, Map<Float, String> keys) {
        super(context, animatedNode, property, keys);
        this.yKeyframes = new ArrayList<>();
    }

    @Override
    public void addStartKeyframe() {

        Keyframe xKeyframe = null;
        Keyframe yKeyframe = null;
        switch (this.propertyType) {
            case SCALE:
                xKeyframe = Keyframe.ofFloat(0f, this.animatedNode.getScaleX());
                yKeyframe = Keyframe.ofFloat(0f, this.animatedNode.getScaleY());
                break;
            case TRANSLATE:
                xKeyframe = Keyframe.ofFloat(0f, this.animatedNode.getTranslationX());
                yKeyframe = Keyframe.ofFloat(0f, this.animatedNode.getTranslationY());
                break;
            default:
                break;
        }

        // For property types other than scale and translate, neither axis gets a start keyframe.
        if (xKeyframe != null) {
            this.keyframes.add(xKeyframe);
        }
        if (yKeyframe != null) {
            this.yKeyframes.add(yKeyframe);
        }
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        // A null or empty value adds nothing to either axis.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(value);
            // Arrays without exactly two elements are skipped for both axes, for example "[1]" or
            // "[1,2,3]".
            if (jsonArray.length() != 2) {
                return;
            }
            // optDouble yields NaN for a non-numeric element, and the cast keeps it NaN.
            float arg0 = (float) jsonArray.optDouble(0);
            float arg1 = (float) jsonArray.optDouble(1);

            if (this.propertyType == AnimationProperty.TRANSLATE) {
                arg0 = DensityUtils.dpToPx(this.context,arg0);
                arg1 = DensityUtils.dpToPx(this.context,arg1);
            }
            // x and y are added one after the other, after parsing has succeeded, so a failure
            // never leaves one axis longer than the other.
            this.keyframes.add(Keyframe.ofFloat(fraction,arg0));

            this.yKeyframes.add(Keyframe.ofFloat(fraction, arg1));

        } catch (JSONException e) {
            // Malformed JSON is printed and that key is skipped on both axes.
            e.printStackTrace();
        }
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    @Override
    public List<PropertyValuesHolder> buildHolders() {
        String propertyName = propertyType.getPropertyName();

        buildKeyframes();

        PropertyValuesHolder xHolder = PropertyValuesHolder.ofKeyframe(propertyName + "X", this.keyframes.toArray(new Keyframe[0]));

        this.holders.add(xHolder);

        PropertyValuesHolder yHolder = PropertyValuesHolder.ofKeyframe(propertyName + "Y", this.yKeyframes.toArray(new Keyframe[0]));
        this.holders.add(yHolder);

        TypeEvaluator evaluator = createEvaluator();
        if (evaluator != null) {
            xHolder.setEvaluator(evaluator);
            yHolder.setEvaluator(evaluator);
        }
        return holders;
    }
}
