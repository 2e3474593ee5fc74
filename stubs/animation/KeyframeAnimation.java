package animation;

/**
 * Stand-in for the lottie renderer's keyframe animation system: it holds one current value and
 * interpolates no keyframes.
 */
public class KeyframeAnimation<K, A> {

    private final A value;

    public KeyframeAnimation(A value) {
        this.value = value;
    }

    public A getValue() {
        return value;
    }
}
