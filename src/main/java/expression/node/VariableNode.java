/*
 * Variable reference node that looks up a dotted path in the JSON object stored under
 * "default_key". The name is split on dots, and resolvePath handles one segment per call. It
 * descends into nested JSONObjects, into JSON text stored as Strings, and into arrays for segments
 * written as name[index]. A JSONObject.NULL found at the end is returned as Java null.
 */
package expression.node;

import android.text.TextUtils;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.TokenType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import types.ResultType;

public class VariableNode implements ExpressionNode {

    private final String name;

    public VariableNode(String name) {
        this.name = name;
    }

    /**
     * Returns the value at names[pos] and below within dataFormatObject. The result is null when
     * the path is empty or used up, or when the data object is null.
     */
    private Object resolvePath(String[] names, int pos, JSONObject dataFormatObject) {
        if (names == null || names.length <= 0) {
            return null;
        }
        if (pos >= names.length) {
            return null;
        }

        if (dataFormatObject == null) {
            return null;
        }

        Object v;

        // 判断是否合法 'xxx[value]'格式，并且不考虑"[" 在 "]"的后边情况
        int indexOfPrefix = 0;
        int indexOfPostfix = 0;
        String name = names[pos];
        indexOfPrefix = name.indexOf("[");
        indexOfPostfix = name.indexOf("]");

        // A segment counts as an array access only when it contains both brackets with [ at or
        // before ]; for example, "items[2]" reads index 2 of the items array.
        if (
                ((indexOfPrefix >= 0)
                        && (indexOfPostfix >= 0)
                        && (indexOfPrefix <= indexOfPostfix))
        ) {
            String attrName = name.substring(0, indexOfPrefix);
            int arrayIndex;

            try {
                // A non-numeric or empty index, such as "items[x]" or "items[]", makes the whole
                // lookup null.
                arrayIndex = Integer.parseInt(name.substring(indexOfPrefix + 1, indexOfPostfix));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }

            Object tmp = dataFormatObject.opt(attrName);
            if (tmp instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) tmp;

                // JSONArray.opt returns null for an index out of range, so a short array gives
                // null rather than an exception.
                v = jsonArray.opt(arrayIndex);
            } else {
                v = null;
            }
        } else {
            v = dataFormatObject.opt(name);
        }

        // The last segment returns whatever was found, which can be a JSONArray, JSONObject.NULL
        // or a primitive.
        if (pos == (names.length - 1)) {
            return v;
        }

        // A String found mid-path is parsed as JSON, so the path can continue through embedded
        // JSON text. If the text is not valid JSON, the string itself is returned and the
        // remaining segments are ignored.
        if (v instanceof String) {
            try {
                JSONObject tmp = new JSONObject((String) v);
                return resolvePath(names, pos + 1, tmp);
            } catch (JSONException e) {
                e.printStackTrace();
                return v;
            }
        }

        if (v instanceof JSONObject) {
            return resolvePath(names, pos + 1, (JSONObject) v);
        }
        // Any other value mid-path, such as a number or a JSONArray, ends the lookup with null.
        return null;
    }

    public Object resolve(String key, JSONObject data) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // For example, "a.b[0].c" splits into a, b[0] and c.
        final String[] paths = key.split("\\.");
        return resolvePath(paths, 0, data);
    }

    @Override
    public String describe() {
        return name;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        // A null or empty map returns null before any lookup.
        if(base == null || base.size() <= 0){
            return null;
        }
        Object result = resolve(name,base.get("default_key"));
        // JSON null is turned into Java null, so the null checks in the other nodes apply to it.
        return result == JSONObject.NULL ? null : result;
    }

    @Override
    public ResultType resultType() {
        return TokenType.VARIABLE;
    }

    @Override
    public String toString() {
        return "VariableNode [literals=" + name + "]";
    }
}
