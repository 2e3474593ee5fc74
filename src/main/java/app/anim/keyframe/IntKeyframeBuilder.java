/*
 * Builds integer keyframes, with background colour handled as a special case. For a colour, the
 * start keyframe is the node's current background colour, values are parsed as colours and an
 * ArgbEvaluator blends them. Other properties parse plain integers, falling back to 0, and use an
 * IntEvaluator.
 */
package app.anim.keyframe;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.TreeMap;

import util.ColorParser;
import util.NumberParser;

public class IntKeyframeBuilder extends KeyframeBuilder {

    public IntKeyframeBuilder(Context context, BaseComponent animatedNode, String property, TreeMap<Float, String> keys) {
        super(context, animatedNode, property, keys);
    }

    @Override
    public void addStartKeyframe() {
        // Only background colour gets an implicit start keyframe; for other int properties nothing
        // is added when the keys lack 0.
        if (this.propertyType == AnimationProperty.BACKGROUND_COLOR) {
            this.keyframes.add(Keyframe.ofInt(0f, this.animatedNode.getBackgroundColor()));
        }
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        int v;
        if (this.propertyType == AnimationProperty.BACKGROUND_COLOR) {
            v=ColorParser.parseColor(value);
        }else {
            v=NumberParser.parseInt(value,0);
        }
        keyframes.add(Keyframe.ofInt(fraction,v));
    }

    @Override
    public TypeEvaluator createEvaluator() {
        if (this.propertyType == AnimationProperty.BACKGROUND_COLOR) {
            return new ArgbEvaluator();
        }
        return new IntEvaluator();
    }

}
