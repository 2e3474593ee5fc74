/*
 * Exposes, read-only, the four float effect values ripple, rubIn, shine and stretch.
 */
package animation;

/**
 * 定义了需要动画执行的属性作用值
 */
public interface EffectParams {

    float getRipple();

    float getRubIn();

    float getShine();

    float getStretch();
}
