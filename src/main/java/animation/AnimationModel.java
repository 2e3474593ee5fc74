/*
 * Holds one parsed animation: start delay, duration, play count and direction, transform origin,
 * timing function, an optional effect JSON object and, per property name, keyframe values ordered
 * by offset. AnimationUtils.parseAnimationModel fills it through the setters, and KeyFrameAnimator
 * reads it through the getters when it builds its animator. The class itself does no validation or
 * conversion.
 */
package animation;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 该类描述一个动画数据模型
 * 包含了动画的基本信息 delay、duration 等，也包含了动画的属性变化曲线信息mKeyFramesMap
 */
public class AnimationModel {
    /**
     * Maps each property name to its values keyed by offset percent (0 to 100); the TreeMap keeps
     * those offsets in ascending order. It is null when the JSON had no keyframes.
     */
    private Map<String, TreeMap<Float, String>> keyFrames;
    private long delay;
    private long duration;
    /**
     * Raw play count from the JSON: a negative value means endless and 0 means not played, as
     * AnimationUtils.toRepeatCount converts it.
     */
    private int playCount;
    private String playDirection;
    private TransformOrigin transformOrigin;
    private String timingFunction;
    private JSONObject effect;

    
    public void setKeyFrames(Map<String, TreeMap<Float, String>> keyFrames) {
        this.keyFrames = keyFrames;
    }

    /**
     * Origin coordinates kept as raw strings such as "center", "left", "50%" or a plain pixel
     * number, later resolved against the view size by AnimationUtils.parseOriginOffset.
     */
    public static class TransformOrigin {
        public String originX;
        public String originY;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayDirection(String playDirection) {
        this.playDirection = playDirection;
    }

    public void setTransformOrigin(TransformOrigin transformOrigin) {
        this.transformOrigin = transformOrigin;
    }

    public void setTimingFunction(String timingFunction) {
        this.timingFunction = timingFunction;
    }

    public void setEffect(JSONObject effect) {
        this.effect = effect;
    }

    public Map<String, TreeMap<Float, String>> getKeyFrames() {
        return keyFrames;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPlayDirection() {
        return playDirection;
    }

    public TransformOrigin getTransformOrigin() {
        return transformOrigin;
    }

    public String getTimingFunction() {
        return timingFunction;
    }

    public JSONObject getEffect() {
        return effect;
    }

    @Override
    public String toString() {
        return "AnimationModel{" +
                "mKeyFramesMap=" + keyFrames +
                ", mDuration=" + duration +
                ", mPlayCount=" + playCount +
                ", mPlayDirection=" + playDirection +
                ", mDelay=" + delay +
                ", mTransformOrigin='" + transformOrigin + '\'' +
                ", mTimingFunction='" + timingFunction + '\'' +
                '}';
    }
}
