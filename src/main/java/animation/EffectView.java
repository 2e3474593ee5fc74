package animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import ugeno.widget.AnimationPlayer;
import ugeno.widget.Rippleable;

/**
 * The widget view animations and effects run on. Its float setters are the properties the
 * animators drive; the values live in a ViewEffect. Size changes and drawing are forwarded to the
 * keyframe animator (its effect) and the animation player (its ripple).
 */
public class EffectView extends View implements Rippleable {

    private final ViewEffect viewEffect = new ViewEffect(this);
    private KeyFrameAnimator keyFrameAnimator;
    private AnimationPlayer animationPlayer;

    public EffectView(Context context) {
        super(context);
    }

    public ViewEffect getViewEffect() {
        return viewEffect;
    }

    /** Replaces (and cancels) the previous keyframe animator. */
    public void setKeyFrameAnimator(KeyFrameAnimator animator) {
        if (keyFrameAnimator != null) {
            keyFrameAnimator.cancel();
        }
        keyFrameAnimator = animator;
        animator.onSizeChanged(getWidth(), getHeight());
    }

    /** Replaces (and cancels) the previous animation player. */
    public void setAnimationPlayer(AnimationPlayer player) {
        if (animationPlayer != null) {
            animationPlayer.cancel();
        }
        animationPlayer = player;
        player.setCenter(getWidth(), getHeight());
    }

    public void setRipple(float ripple) {
        viewEffect.setRipple(ripple);
    }

    public void setShine(float shine) {
        viewEffect.setShine(shine);
    }

    public void setStretch(float stretch) {
        viewEffect.setStretch(stretch);
    }

    public void setRubIn(float rubIn) {
        viewEffect.setRubIn(rubIn);
    }

    public void setBorderRadius(float radius) {
        viewEffect.setCornerRadius(radius);
    }

    /** A GradientDrawable background keeps its shape; any other takes the colour as View does. */
    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof GradientDrawable) {
            viewEffect.setBackgroundColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public float getRipple() {
        return viewEffect.getRipple();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyFrameAnimator != null) {
            keyFrameAnimator.onSizeChanged(w, h);
        }
        if (animationPlayer != null) {
            animationPlayer.setCenter(w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (keyFrameAnimator != null) {
            keyFrameAnimator.draw(canvas);
        }
        if (animationPlayer != null) {
            animationPlayer.drawRipple(canvas, this);
        }
    }
}
