/*
 * Parses a JSON animation description into an AnimationSpec that holds set-level settings and a
 * list of AnimatorSpec entries, which AnimationPlayer.play turns into animators. Both fromJson
 * entry points lead to fromJsonMerged, which reads the set fields and passes each animators entry,
 * merged with a template object when one is given, to AnimatorSpec.fromJson. Template-capable
 * values such as startDelay, the color valueTo and keyframe values are resolved through
 * TemplateResolver against the widget's data before they are parsed. Translate values pass through
 * DensityUtils.dpToPx when the widget has a view.
 */
package ugeno.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import ugeno.template.TemplateResolver;
import util.ColorParser;
import util.DensityUtils;
import util.JsonMerger;
import util.NumberParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动画信息描述
 */
public class AnimationSpec {

    /**
     * Only sequentially changes the player's behavior; any other value, including empty, plays all
     * animators together.
     */
    private String ordering;
    /**
     * Zero makes the player leave each animator's own duration alone.
     */
    private long duration;
    private long startDelay;
    /**
     * -1 (ValueAnimator.INFINITE) repeats forever, and 0 lets each animator's own loop apply.
     */
    private float loop;
    /**
     * A non-empty value overrides each animator's loopMode; reverse is the only mode the player
     * treats specially.
     */
    private String loopMode;
    private List<AnimatorSpec> animators;

    /**
     * Describes one property animation on the widget's view, filled in by fromJson below.
     */
    public static class AnimatorSpec {

        private long duration;
        /**
         * For backgroundColor these hold a parsed color int stored as a float; for translate types
         * they are pixels after dp conversion.
         */
        private float valueFrom;
        private float valueTo;
        private String interpolator;
        /**
         * Keyframes; when non-empty, the player uses them instead of valueFrom and valueTo.
         */
        private float[] values;
        private float loop;
        private long startDelay;
        private String loopMode;
        /**
         * Also serves as the animated property name, apart from the translate aliases that the
         * player maps.
         */
        private String type;
        /**
         * Set only for the ripple type.
         */
        private String rippleColor;


        public void setLoopMode(String loopMode) {
            this.loopMode = loopMode;
        }

        public void setLoop(float loop) {
            this.loop = loop;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public String getInterpolator() {
            return interpolator;
        }

        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }

        public void setValueFrom(float valueFrom) {
            this.valueFrom = valueFrom;
        }

        public float getValueTo() {
            return valueTo;
        }

        public float[] getValues() {
            return values;
        }

        public void setInterpolator(String interpolator) {
            this.interpolator = interpolator;
        }


        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getRippleColor() {
            return rippleColor;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getLoopMode() {
            return loopMode;
        }

        public void setValueTo(float valueTo) {
            this.valueTo = valueTo;
        }

        public long getDuration() {
            return duration;
        }

        public void setRippleColor(String rippleColor) {
            this.rippleColor = rippleColor;
        }

        public float getValueFrom() {
            return valueFrom;
        }

        public float getLoop() {
            return loop;
        }

        public long getStartDelay() {
            return startDelay;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns null for a null object. Missing numeric keys fall back to org.json defaults:
         * optLong gives 0 and optDouble gives NaN, so an absent valueFrom becomes NaN. widget must
         * be non-null, because getView and getData are called on it.
         */
        public static AnimationSpec.AnimatorSpec fromJson(JSONObject animationObj, BaseComponent widget) {

            if (animationObj == null) {
                return null;
            }

            AnimationSpec.AnimatorSpec animatorSpec = new AnimationSpec.AnimatorSpec();
            animatorSpec.setDuration(animationObj.optLong("duration"));
            // "infinite" becomes ValueAnimator.INFINITE (-1). An absent or non-numeric loop makes
            // parseFloat throw, which yields 0.
            String loop = animationObj.optString("loop");
            if (TextUtils.equals("infinite", loop)) {
                animatorSpec.setLoop(ValueAnimator.INFINITE);
            } else {
                try {
                    animatorSpec.setLoop(Float.parseFloat(loop));
                } catch (NumberFormatException e) {
                    animatorSpec.setLoop(0);
                }
            }
            // optString returns an empty string for a missing key, so a missing loopMode, type or
            // interpolator is stored as empty.
            animatorSpec.setLoopMode(animationObj.optString("loopMode"));

            animatorSpec.setType(animationObj.optString("type"));
            if (TextUtils.equals(animatorSpec.getType(), "ripple")) {
                animatorSpec.setRippleColor(animationObj.optString("rippleColor"));
            }

            // When widget.getView() returns null, context stays null. Translate values then take the
            // plain branch below and are not converted.
            Context context = null;
            View view = widget.getView();
            if (view != null) {
                context = view.getContext();
            }

            // Only valueTo goes through TemplateResolver with widget.getData() before color parsing.
            // valueFrom is parsed exactly as written.
            if (TextUtils.equals(animatorSpec.getType(), "backgroundColor")) {
                String parsed = TemplateResolver.resolve(animationObj.optString("valueTo"), widget.getData());
                int from = ColorParser.parseColor(animationObj.optString("valueFrom"));
                int value = ColorParser.parseColor(parsed);
                animatorSpec.setValueFrom(from);
                animatorSpec.setValueTo(value);
            } else if ((TextUtils.equals(animatorSpec.getType(), "translateX") || TextUtils.equals(animatorSpec.getType(), "translateY")) && context != null) {
                try {
                    float from = DensityUtils.dpToPx(context, (float) animationObj.optDouble("valueFrom"));
                    float to = DensityUtils.dpToPx(context, (float) animationObj.optDouble("valueTo"));
                    animatorSpec.setValueFrom(from);
                    animatorSpec.setValueTo(to);
                } catch (Exception e) {
                }
            } else {
                // Every other type, and translate types when there is no view, store the raw
                // numbers.
                animatorSpec.setValueFrom((float) animationObj.optDouble("valueFrom"));
                animatorSpec.setValueTo((float) animationObj.optDouble("valueTo"));
            }
            animatorSpec.setInterpolator(animationObj.optString("interpolator"));
            // startDelay may be a template. It is resolved against widget.getData(), then parsed with 0
            // passed as the fallback.
            animatorSpec.setStartDelay(
                    NumberParser.parseLong(
                            TemplateResolver.resolve(animationObj.optString("startDelay"), widget.getData()), 0));


            // Each entry is read as a string, so plain numbers and templates alike go through the
            // string branch of resolveDouble, which passes 0 as the fallback.
            JSONArray values = animationObj.optJSONArray("values");
            if (values != null && values.length() > 0) {
                float[] vs = new float[values.length()];

                // Example: for translateX with values [0, 20] and a view present, both entries are
                // converted from dp; without a view they are stored as written.
                if ((TextUtils.equals(animatorSpec.getType(),"translateX") || TextUtils.equals(animatorSpec.getType(),"translateY")) && context != null) {
                    for (int i = 0; i < values.length(); i++) {
                        vs[i] = DensityUtils.dpToPx(context, (float) resolveDouble(values.optString(i), widget.getData()));
                    }
                }  else {
                    for (int i = 0; i < values.length(); i++) {
                        vs[i] = (float) resolveDouble(values.optString(i), widget.getData());
                    }
                }
                animatorSpec.setValues(vs);
            }
            return animatorSpec;
        }

    }

    /**
     * Turns a JSON value into a double. Strings are template-resolved against data and then parsed
     * with 0 passed as the fallback. Double, Long and Integer are unboxed, and any other type,
     * including null, gives 0.
     */
    public static double resolveDouble(Object o, JSONObject data) {
        if (o instanceof String) {
            return NumberParser.parseDouble(TemplateResolver.resolve((String) o, data), 0);
        } else if (o instanceof Double) {
            return (Double) o;
        } else if (o instanceof Long) {
            return (Long) o;
        } else if (o instanceof Integer) {
            return (Integer) o;
        }
        return 0;
    }

    /**
     * Returns null for null or empty text. For text that is not a JSON object it prints the stack
     * trace and also returns null.
     */
    public static AnimationSpec fromJson(String animation, BaseComponent widget) {
        if (TextUtils.isEmpty(animation)) {
            return null;
        }
        try {
            JSONObject animationObj = new JSONObject(animation);
            return fromJson(animationObj, widget);
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as fromJsonMerged with no template, so each animator is parsed as written.
     */
    public static AnimationSpec fromJson(JSONObject animationObj, BaseComponent widget) {

        return fromJsonMerged(animationObj, null, widget);
    }

    /**
     * Returns null for a null object. The set-level loop is parsed the same way as in
     * AnimatorSpec.fromJson. Without an animators array the list stays null, and play then does
     * nothing.
     */
    public static AnimationSpec fromJsonMerged(JSONObject animationObj, JSONObject animationTemplateObj, BaseComponent widget) {

        if (animationObj == null) {


            return null;
        }
        AnimationSpec animationSpec = new AnimationSpec();

        animationSpec.setOrdering(animationObj.optString("ordering"));
        String loop = animationObj.optString("loop");
        if (TextUtils.equals("infinite", loop)) {
            animationSpec.setLoop(ValueAnimator.INFINITE);
        } else {
            try {
                animationSpec.setLoop(Float.parseFloat(loop));
            } catch (NumberFormatException e) {
                animationSpec.setLoop(0);
            }
        }
        animationSpec.setDuration(animationObj.optLong("duration", 0));

        animationSpec.setStartDelay(
                NumberParser.parseLong(
                        TemplateResolver.resolve(animationObj.optString("startDelay"), widget.getData()), 0));
        animationSpec.setLoopMode(animationObj.optString("loopMode"));


        JSONArray animators = animationObj.optJSONArray("animators");
        if (animators != null) {
            List<AnimationSpec.AnimatorSpec> animatorSpecs = new ArrayList<>();
            for (int i = 0; i < animators.length(); i++) {
                // A non-object entry gives null here. Without a template, AnimatorSpec.fromJson
                // returns null for it, the null is kept in the list, and play skips it.
                JSONObject animatorObj = animators.optJSONObject(i);
                if (animationTemplateObj != null) {
                    // The same template object is merged through JsonMerger with each animator
                    // object before that object is parsed.
                    JsonMerger.merge(animationTemplateObj, animatorObj);
                }
                AnimationSpec.AnimatorSpec animatorSpec = AnimationSpec.AnimatorSpec.fromJson(animatorObj, widget);

                animatorSpecs.add(animatorSpec);
            }
            animationSpec.setAnimators(animatorSpecs);
        }

        return animationSpec;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }


    public void setLoop(float loop) {
        this.loop = loop;
    }

    public void setLoopMode(String loopMode) {
        this.loopMode = loopMode;
    }

    public void setAnimators(List<AnimatorSpec> animators) {
        this.animators = animators;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public List<AnimatorSpec> getAnimators() {
        return animators;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public String getOrdering() {
        return ordering;
    }

    public String getLoopMode() {
        return loopMode;
    }

    public float getLoop() {
        return loop;
    }


}
