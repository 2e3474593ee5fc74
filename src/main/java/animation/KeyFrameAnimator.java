/*
 * Builds and runs one Android property animation for a component's view from an AnimationModel.
 * createAnimator must run first. It turns each keyframe column into PropertyValuesHolders through
 * a builder chosen by the property's value type, adds holders from an optional effect, schedules
 * the pivot from the transform origin, and configures an ObjectAnimator on the view. start and
 * cancel act on that stored animator, while draw and onSizeChanged forward to the effect it
 * created.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.anim.keyframe.FloatKeyframeBuilder;
import app.anim.keyframe.IntKeyframeBuilder;
import app.anim.keyframe.KeyframeBuilder;
import app.anim.keyframe.XYKeyframeBuilder;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import effect.BaseEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 该类用于执行动画
 */
public class KeyFrameAnimator {

    /**
     * 执行动画的组件对象，即要对其动画的对象
     */
    private BaseComponent host;

    /**
     * 特效动画对象，如果需要执行特效，则不为空
     */
    private BaseEffect effect;

    /**
     * 动画执行的重复次数
     */
    private int repeatCount;

    /**
     * 动画数据对象，每一个对象标识一个动画的动画模型数据
     */
    private AnimationModel model;

    /**
     * Set only when a createAnimator call reaches its end; until then, start and cancel do
     * nothing.
     */
    private ValueAnimator animator;

    private Context context;

    public KeyFrameAnimator(Context context, BaseComponent component, AnimationModel model) {
        this.host = component;
        this.model = model;
        this.context = context;
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void start() {
        // A play count of 0 maps to -2, so the animator is built but never started.
        if (animator != null && repeatCount != -2) {
            animator.start();
        }
    }

    public void onSizeChanged(int w, int h) {
        if (effect != null) {
            effect.onSizeChanged(w, h);
        }
    }

    /**
     * Forwards to the effect; it does nothing before createAnimator runs or when the model has no
     * effect.
     */
    public void draw(Canvas canvas) {
        if (effect != null) {
            effect.draw(canvas);
        }
    }

    /**
     * 创建动画，并返回
     */
    public ValueAnimator createAnimator() {
        if (model == null || host == null) {
            return null;
        }
        Map<String, TreeMap<Float, String>> keyFrames = model.getKeyFrames();

        final List<PropertyValuesHolder> holders = new ArrayList<>();

        if (keyFrames != null && !keyFrames.isEmpty()) {
            for (Map.Entry<String, TreeMap<Float, String>> entry : keyFrames.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String propertyName = entry.getKey();
                // The property's value type picks the builder. A type other than float, int or
                // point leaves builder null, and that property is skipped.
                String type = AnimationProperty.fromName(propertyName).getValueType();
                KeyframeBuilder builder = null;
                switch (type) {
                    case "float":
                        builder = new FloatKeyframeBuilder(context, host, propertyName, entry.getValue());
                        break;
                    case "int":
                        builder = new IntKeyframeBuilder(context, host, propertyName, entry.getValue());
                        break;
                    case "point":
                        builder = new XYKeyframeBuilder(context, host, propertyName, entry.getValue());
                        break;
                }
                if (builder != null) {
                    holders.addAll(builder.buildHolders());
                }
            }
        }

        JSONObject jsonEffect = model.getEffect();
        if (jsonEffect != null) {
            // The effect is stored before the view check below, so draw and onSizeChanged can
            // forward to it even when no animator gets built.
            effect = BaseEffect.EffectFactory.create(host, jsonEffect);
            if (effect != null) {
                holders.addAll(effect.createAnimators());
            }
        }
        View view = host.getView();
        if (view == null) {
            return null;
        }
        AnimationModel.TransformOrigin origin = model.getTransformOrigin();
        if (origin != null) {
            // Posted so width and height are read after the current work on the UI thread rather
            // than now, when they may still be 0 before layout. For example, origin
            // ["right","top"] on a 300x100 view sets the pivot to (300, 0).
            view.post(new Runnable() {
                @Override
                public void run() {
                    final int w = view.getWidth();
                    final int h = view.getHeight();
                    view.setPivotX(AnimationUtils.parseOriginOffset(origin.originX, w));
                    view.setPivotY(AnimationUtils.parseOriginOffset(origin.originY, h));
                }
            });
        }
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                holders.toArray(new PropertyValuesHolder[0])
        );
        // For -2 the repeat count keeps its default and start() refuses to run, so a play count of
        // 0 never animates. A play count of 3 gives repeat count 2, which is three runs in total.
        this.repeatCount = AnimationUtils.toRepeatCount(model.getPlayCount());
        animator.setDuration(model.getDuration());
        if (repeatCount != -2) {
            animator.setRepeatCount(repeatCount);
        }
        animator.setStartDelay(model.getDelay());
        animator.setRepeatMode(AnimationUtils.toRepeatMode(model.getPlayDirection()));
        animator.setInterpolator(
                AnimationUtils.createInterpolator(model.getTimingFunction())
        );
        this.animator = animator;
        return animator;
    }
}
