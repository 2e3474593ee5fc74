package ugeno.template;

import expression.parser.Expression;

import org.json.JSONObject;

/**
 * Resolves "${expression}" placeholders in a template value against the bound data. A value that
 * is one placeholder becomes the expression's result as text (null gives ""); placeholders inside
 * longer text are replaced in place; text without placeholders is returned as written.
 */
public class TemplateResolver {

    public static String resolve(String value, JSONObject data) {
        if (value == null || !value.contains("${")) {
            return value;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int start = value.indexOf("${", pos);
            int end = start < 0 ? -1 : value.indexOf('}', start + 2);
            if (end < 0) {
                out.append(value, pos, value.length());
                return out.toString();
            }
            out.append(value, pos, start);
            Object result = Expression.compile(value.substring(start + 2, end)).evaluateDefault(data);
            out.append(result == null ? "" : String.valueOf(result));
            pos = end + 1;
        }
    }
}
