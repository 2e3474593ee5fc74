package event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * An interaction trigger: the callback it runs (the action: "id", "type", "props") and an "extra"
 * callback of the same shape that each firing hands on to the host's EventHandler, e.g.
 * {"callback": {"id": "go", "type": "tap"}, "extra": {"id": "open", "type": "url", "props": {"url": "..."}}}.
 */
public class Trigger {

    private Callback callback;

    private Callback extra;

    /** Returns null for a null trigger JSON; the data JSON is not read. */
    public static Trigger parse(JSONObject json, JSONObject data) {
        if (json == null) {
            return null;
        }
        Trigger trigger = new Trigger();
        trigger.callback = Callback.parse(json.optJSONObject("callback"));
        trigger.extra = Callback.parse(json.optJSONObject("extra"));
        return trigger;
    }

    public Callback getCallback() {
        return callback;
    }

    public Callback getExtra() {
        return extra;
    }

    public static class Callback {

        private String id;

        private String type;

        private final Map<String, String> props = new HashMap<>();

        static Callback parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Callback callback = new Callback();
            callback.id = json.optString("id", null);
            callback.type = json.optString("type", null);
            JSONObject props = json.optJSONObject("props");
            if (props != null) {
                for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                    String key = it.next();
                    callback.props.put(key, props.optString(key));
                }
            }
            return callback;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public Map<String, String> getProps() {
            return props;
        }
    }
}
