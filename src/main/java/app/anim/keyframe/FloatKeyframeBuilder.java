/*
 * Builds float keyframes for one single-axis property: corner radius, translation, rotation, scale
 * or alpha. The start keyframe takes the node's current value for that property. Each keyed string
 * is parsed as a float, and translation and border radius values go through DensityUtils.dpToPx
 * before they are stored. A FloatEvaluator interpolates between the keyframes.
 */
package app.anim.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.TreeMap;

import util.DensityUtils;
import util.NumberParser;

public class FloatKeyframeBuilder extends KeyframeBuilder {


    public FloatKeyframeBuilder(Context context, BaseComponent animatedNode, String property, TreeMap<Float, String> keys) {
        super(context, animatedNode, property, keys);
    }

    @Override
    public void addStartKeyframe() {
        // Stays 0 for any property type not matched below, so a start keyframe at fraction 0 is
        // still added, with value 0.
        float startValue = 0;
        switch (this.propertyType) {
            case BORDER_RADIUS:
                startValue = animatedNode.getCornerRadius();
                break;
            case TRANSLATE_X:
                startValue = animatedNode.getTranslationX();
                break;
            case TRANSLATE_Y:
                startValue = animatedNode.getTranslationY();
                break;
            case ROTATE_X:
                startValue = animatedNode.getRotationX();
                break;
            case ROTATE_Y:
                startValue = animatedNode.getRotationY();
                break;
            case ROTATE_Z:
                // ROTATE_Z maps to the plain in-plane rotation, not a separate z getter.
                startValue = animatedNode.getRotation();
                break;
            case SCALE_X:
                startValue = animatedNode.getScaleX();
                break;
            case SCALE_Y:
                startValue = animatedNode.getScaleY();
                break;
            case ALPHA:
                startValue = animatedNode.getAlpha();
                break;
            default:
                break;
        }
        keyframes.add(Keyframe.ofFloat(0f, startValue));
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        // A string that cannot be parsed falls back to 0, which still produces a keyframe at this
        // fraction.
        float v = NumberParser.parseFloat(value, 0);
        // Translation is matched by a name prefix, so every property whose name starts with the
        // translate name is converted, while border radius is matched by its exact type.
        if (property.startsWith(AnimationProperty.TRANSLATE.getName())||propertyType==AnimationProperty.BORDER_RADIUS){
            v = DensityUtils.dpToPx(context, v);
        }
        keyframes.add(Keyframe.ofFloat(fraction,v));
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }


}
