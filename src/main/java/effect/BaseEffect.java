/*
 * Builds a drawing effect for a component from a JSON spec and defines the steps every effect goes
 * through. The constructor stores the host and the JSON, then calls init, which reads "type" and
 * hands off to the subclass's readParams to load its own settings. After construction the host is
 * expected to report sizes through onSizeChanged, call draw each frame, and use createAnimators to
 * get the property animations that drive the effect's progress.
 */
package effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseEffect {

    private String type;
    protected BaseComponent host;
    protected JSONObject json;

    public BaseEffect(BaseComponent target, JSONObject json) {
        this.json = json;
        host = target;

        // init runs inside the superclass constructor, so readParams executes before the
        // subclass's own field initializers and constructor body.
        init();
    }

    public void init() {
        type = json.optString("type");
        readParams();
    }

    public abstract void readParams();

    public String getType() {
        return type;
    }

    public abstract void onSizeChanged(int w, int h);

    public abstract void draw(Canvas canvas);

    public abstract List<PropertyValuesHolder> createAnimators();

    public static class EffectFactory {
        /**
         * Returns null when target or effectJson is null, or when "type" is not one of the four
         * handled names, so callers must check the result before using it.
         */
        public static BaseEffect create(BaseComponent target, JSONObject effectJson) {
            BaseEffect effect = null;
            if (target != null && effectJson != null) {
                switch (effectJson.optString("type")) {
                    case "stretch":
                        effect = new StretchEffect(target, effectJson);
                        break;
                    case "ripple":
                        effect = new RippleEffect(target, effectJson);
                        break;
                    case "rub_in":
                        effect = new RubInEffect(target, effectJson);
                        break;
                    case "shine":
                        effect = new ShineEffect(target, effectJson);
                        break;
                }
            }
            return effect;
        }
    }
}
