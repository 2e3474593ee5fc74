/*
 * Static helpers that turn animation JSON into an AnimationModel and translate its string and
 * number fields into ValueAnimator settings. parseAnimationModel drives the parsing and calls
 * parseTransformOrigin and parseKeyFrames. KeyFrameAnimator later calls createInterpolator,
 * toRepeatCount, toRepeatMode and parseOriginOffset on the model's values. The class keeps no
 * state.
 */
package animation;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import util.JsonMerger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类为动画解析的Util工具类
 */
public class AnimationUtils {

    /**
     * Any unknown name falls back to linear, just like "linear"; ease_in accelerates, ease_out
     * decelerates, and ease_in_out does both.
     */
    public static Interpolator createInterpolator(String timingFunction) {
        switch (timingFunction) {
            case "linear":
                return new LinearInterpolator();
            case "ease_out":
                return new DecelerateInterpolator();
            case "ease_in":
                return new AccelerateInterpolator();
            case "ease_in_out":
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    /**
     * Play count to ValueAnimator repeat count: -3 gives -1 (endless), 0 gives -2 (not played, see
     * KeyFrameAnimator.start), 1 gives 0, 4 gives 3.
     */
    public static int toRepeatCount(int playCount) {
        if (playCount < 0) {
            return ValueAnimator.INFINITE;
        } else if (playCount == 0) {
            return -2;
        } else {
            return playCount - 1;
        }
    }

    /**
     * Only "alternate" reverses on each repeat. "normal", the empty string that
     * parseAnimationModel stores when playDirection is missing, and any other value all restart
     * from the beginning.
     */
    public static int toRepeatMode(String playDirection) {
        switch (playDirection) {
            case "normal":
                return ValueAnimator.RESTART;
            case "alternate":
                return ValueAnimator.REVERSE;
        }
        return ValueAnimator.RESTART;
    }

    /**
     * Resolves one origin coordinate to pixels along an axis of length size. Keywords map to 0,
     * size/2 or size; "25%" with size 200 gives 50; "12" gives 12. Empty or unparsable text such
     * as "12px" falls back to size/2.
     */
    public static int parseOriginOffset(String origin, int size) {
        int defaultValue = size / 2;
        if (TextUtils.isEmpty(origin)) {
            return defaultValue;
        }
        switch (origin) {
            case "center":
                return defaultValue;
            case "left":
            case "top":
                return 0;
            case "right":
            case "bottom":
                return size;
        }

        if (origin.endsWith("%")) {
            try {
                // A percent may be fractional, and the int cast truncates the product toward zero:
                // "33.3%" of 100 gives 33.
                return (int) (size * Float.parseFloat(origin.substring(0, origin.length() - 1)) / 100);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        } else {
            try {
                return Integer.parseInt(origin);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * 解析动画模型对象
     */
    public static AnimationModel parseAnimationModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing fields take defaults: delay and duration 0, play count 1 (one run), and timing
        // function "linear". Play direction and transform origin become empty strings, so RESTART
        // mode is used and no origin object is created.
        final AnimationModel model = new AnimationModel();
        model.setDelay(json.optLong("delay"));
        model.setDuration(json.optLong("duration"));
        model.setPlayCount(json.optInt("playCount", 1));
        model.setPlayDirection(json.optString("playDirection"));
        model.setTransformOrigin(parseTransformOrigin(json.optString("transformOrigin")));
        model.setTimingFunction(json.optString("timingFunction", "linear"));
        model.setEffect(json.optJSONObject("effect"));
        model.setKeyFrames(parseKeyFrames(json.optJSONArray("keyframes")));
        return model;
    }

    /**
     * 解析关键帧数据，支持多个属性
     * json格式如下：
     * [{"x":200,"y":400,"offset":0},
     * {"x":300,"y":500,"offset":100}]
     * Offsets are percents, 0 to 100 (KeyframeBuilder divides them by 100).
     */
    public static Map<String, TreeMap<Float, String>> parseKeyFrames(JSONArray ja) {
        // Returns null rather than an empty map for a missing or empty array, and skips elements
        // that are not objects.
        if (ja == null || ja.length() <= 0) {
            return null;
        }
        Map<String, TreeMap<Float, String>> keyFrames = new HashMap<>();
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            // Each row's offset becomes the key under which every other field of that row is
            // stored.
            float offset = (float) jo.optDouble("offset");
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                TreeMap<Float, String> map = keyFrames.get(key);

                // The offset field only keys the row and never becomes a property of its own.
                if (TextUtils.equals(key, "offset")) {
                    continue;
                }

                // Rows become columns: the example above yields x = {0.0: "200", 100.0: "300"}. A
                // repeated offset overwrites the earlier value.
                if (keyFrames.containsKey(key) && map != null) {
                    map.put(offset, jo.optString(key));

                } else {
                    map = new TreeMap<>();
                    map.put(offset, jo.optString(key));
                    keyFrames.put(key, map);
                }
            }
        }

        return keyFrames;
    }

    /**
     * 将 X,Y 的字符串数据转换为包含 X,Y 的 float 数组并返回
     */
    public static float[] parseFloatPair(String v) {
        // The result stays {0, 0} unless the text yields a JSON array of exactly two elements; a
        // non-numeric element reads as NaN through optDouble.
        float[] res = new float[]{0, 0};
        JSONArray ja = JsonMerger.toJSONArray(v, null);
        if (ja != null && ja.length() == 2) {
            res[0] = (float) ja.optDouble(0);
            res[1] = (float) ja.optDouble(1);
        }
        return res;
    }

    /**
     * 转换动画变换坐标原点坐标系原点
     */
    public static AnimationModel.TransformOrigin parseTransformOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        // Only a two-element array yields an origin, x first and then y. Any other result gives
        // null, and KeyFrameAnimator then leaves the pivot as it is.
        JSONArray ja = JsonMerger.toJSONArray(origin, null);
        if (ja != null && ja.length() == 2) {
            AnimationModel.TransformOrigin transformOrigin = new AnimationModel.TransformOrigin();
            transformOrigin.originX = ja.optString(0);
            transformOrigin.originY = ja.optString(1);
            return transformOrigin;
        }
        return null;
    }
}
