/*
 * Declares controls for running an animation: start, looping, reset, pause, stop and cancel.
 */
package ugeno.widget;

/**
 * 动画控制器
 */
public interface AnimationController {

    void start();

    void startWith(WidgetState state);

    void setLooping(boolean looping);

    void reset();

    void pause();

    void stop();

    void cancel();

}
