/*
 * Exposes the ripple progress that AnimationPlayer.drawRipple scales its circle radius by.
 */
package ugeno.widget;

/**
 * 支持波纹效果接口
 */
public interface Rippleable {

    float getRipple();
}
