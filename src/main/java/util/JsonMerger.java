package util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small JSON helpers for template attributes.
 */
public class JsonMerger {

    /** Parses text as a JSON array, or returns def when it is not one. */
    public static JSONArray toJSONArray(String text, JSONArray def) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return def;
        }
    }

    /** Copies every key of template that target does not have into target. */
    public static void merge(JSONObject template, JSONObject target) {
        if (template == null || target == null) {
            return;
        }
        Iterator<String> keys = template.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, template.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
