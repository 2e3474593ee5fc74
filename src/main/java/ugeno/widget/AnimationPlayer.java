/*
 * Turns an AnimationSpec into ObjectAnimators on one view, runs them in an AnimatorSet, and paints
 * a ripple circle for views that implement Rippleable. play reads each AnimatorSpec, maps its type
 * to a view property, and picks loop count, repeat mode, evaluator and interpolator before
 * starting a fresh set. drawRipple reads two fields set elsewhere: the ripple color that play
 * stores and the center that setCenter stores. It therefore paints nothing until play has seen a
 * ripple animator.
 */
package ugeno.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import util.ColorParser;

/**
 * 动画播放器
 */
public class AnimationPlayer {

    private AnimationSpec spec;
    private AnimatorSet animatorSet;
    private View view;
    /**
     * Package-private and reused by every drawRipple call, which sets its color and alpha again
     * each time.
     */
    Paint paint;
    private int centerX;
    private int centerY;
    /**
     * Set by play from the last ripple-typed animator, and null until then.
     */
    private String rippleColor;

    /**
     * play replaces the AnimatorSet each time; cancel stops the current one.
     */
    public AnimationPlayer(View view, AnimationSpec spec) {
        this.view = view;
        this.spec = spec;

        animatorSet = new AnimatorSet();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void play() {
        List<Animator> animators = new ArrayList<>();

        List<AnimationSpec.AnimatorSpec> animatorSpecs = spec.getAnimators();
        // With no animators nothing is built, and any set started earlier keeps running.
        if (animatorSpecs != null && animatorSpecs.size() > 0) {

            for (AnimationSpec.AnimatorSpec animatorSpec : animatorSpecs) {
                if (animatorSpec == null) {
                    continue;
                }

                ObjectAnimator objectAnimator = new ObjectAnimator();
                objectAnimator.setDuration(animatorSpec.getDuration());

                // The spec names translateX and translateY map to the View properties translationX
                // and translationY. Every other type is used as the property name as written, and
                // ObjectAnimator reaches it through the target's matching setter.
                String propertyName = animatorSpec.getType();
                if (TextUtils.equals(animatorSpec.getType(), "translateX")) {
                    propertyName = "translationX";
                } else if (TextUtils.equals(animatorSpec.getType(), "translateY")) {
                    propertyName = "translationY";
                }
                objectAnimator.setPropertyName(propertyName);
                objectAnimator.setStartDelay(animatorSpec.getStartDelay());
                objectAnimator.setTarget(view);
                // backgroundColor is animated as ints because the spec stores the parsed color in
                // a float; ArgbEvaluator, set below, blends the channels.
                if (TextUtils.equals(animatorSpec.getType(), "backgroundColor")) {
                    objectAnimator.setIntValues((int) animatorSpec.getValueFrom(), (int) animatorSpec.getValueTo());
                } else {
                    objectAnimator.setFloatValues(animatorSpec.getValueFrom(), animatorSpec.getValueTo());
                }
                // A non-zero loop on the whole spec overrides each animator's own loop. Example:
                // spec loop 0 with animator loop -1 gives INFINITE, while spec loop 2 gives 2
                // repeats for every animator.
                int loop = (int) spec.getLoop();
                if (loop == 0) {
                    loop = (int) animatorSpec.getLoop();
                }
                objectAnimator.setRepeatCount(loop);
                if (TextUtils.equals(animatorSpec.getType(), "backgroundColor")) {
                    objectAnimator.setEvaluator(new ArgbEvaluator());
                }
                // Loop mode follows the same precedence: a non-empty spec-level mode wins, and any
                // mode other than reverse restarts.
                String loopMode = spec.getLoopMode();
                if (TextUtils.isEmpty(loopMode)) {
                    loopMode = animatorSpec.getLoopMode();
                }
                if (TextUtils.equals(loopMode, "reverse")) {
                    objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                } else {
                    objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                }

                // A non-empty values array replaces the from/to pair set above as the keyframes.
                if (animatorSpec.getValues() != null && animatorSpec.getValues().length > 0) {
                    objectAnimator.setFloatValues(animatorSpec.getValues());
                }

                if (TextUtils.equals(animatorSpec.getType(), "rotationX")) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // 以底部中点绕 X 轴旋转
                            view.setPivotX(view.getWidth() / 2f);
                            view.setPivotY(view.getHeight());
                        }
                    });
                }

                if (TextUtils.equals(animatorSpec.getType(), "ripple")) {
                    rippleColor = animatorSpec.getRippleColor();
                }

                // An interpolator name outside these cases leaves the ObjectAnimator's default
                // interpolator in place.
                switch (animatorSpec.getInterpolator()) {
                    case "accelerateDecelerate":
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case "accelerate":
                        objectAnimator.setInterpolator(new AccelerateInterpolator());
                        break;
                    case "linear":
                    case "standard":
                        objectAnimator.setInterpolator(new LinearInterpolator());
                        break;
                    case "decelerate":
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        break;
                }
                animators.add(objectAnimator);
            }
            // A fresh set for each play, so the earlier animators, stopped first, do not play again.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            // A non-zero set duration overrides every child's own duration, while zero keeps each
            // child's duration.
            if (spec.getDuration() != 0) {
                animatorSet.setDuration(spec.getDuration());
            }
            animatorSet.setStartDelay(spec.getStartDelay());
            // Any ordering other than sequentially plays all animators at once.
            if (TextUtils.equals(spec.getOrdering(), "sequentially")) {
                animatorSet.playSequentially(animators);
            } else {
                animatorSet.playTogether(animators);
            }

            animatorSet.start();
        }
    }

    /**
     * Halves the given width and height to get the circle center; for example, setCenter(200, 100)
     * stores 100 and 50.
     */
    public void setCenter(int x, int y) {
        centerX = x / 2;
        centerY = y / 2;
    }

    /**
     * Draws only when the view's ripple progress is non-zero and play has stored a ripple color.
     * The radius is twice the smaller half-size times the progress: with a center of 100, 50 and
     * ripple 0.5, the radius is 50. Any failure is caught and the draw is skipped, for example
     * when the parent is not a ViewGroup.
     */
    public void drawRipple(Canvas canvas, Rippleable rippleable) {
        try {
            if (rippleable.getRipple() != 0 && !TextUtils.isEmpty(rippleColor)) {
                int color = ColorParser.parseColor(rippleColor);
                // setAlpha has to follow setColor, because setColor replaces the alpha as well.
                paint.setColor(color);
                paint.setAlpha(90);

                ViewGroup parent = (ViewGroup) view.getParent();
                parent.setClipChildren(true);
                canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2f * rippleable.getRipple(), paint);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
