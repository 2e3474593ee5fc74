/*
 * Evaluates a plus expression. The left operand is evaluated first, and a null from it returns
 * null before the right operand is evaluated. If either value is a String the two are
 * concatenated; otherwise both are cast to Number and handed to NumberAddition.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class AddNode extends BinaryOperatorNode {
    /**
     * Each thread gets its own builder, so concurrent evaluations never append into the same
     * buffer.
     */
    private static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>(){
        protected StringBuilder createBuilder() {
            return new StringBuilder();
        }

        protected StringBuilder initialValue() {
            return createBuilder();
        }
    };

    public AddNode() {
        super(Operator.PLUS);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        Object leftVal = left.evaluate(base);
        if (leftVal == null) {
            return null;
        }
        Object rightVal = right.evaluate(base);
        if (rightVal == null) {
            return null;
        }
        // 字符串相加
        if (leftVal instanceof String || rightVal instanceof String) {
            StringBuilder builder = builderCache.get();
            // Each value is appended as its string form, so 'id' + 7 gives "id7".
            builder.append(leftVal);
            builder.append(rightVal);
            String result = builder.toString();
            // Resetting the length leaves the thread's builder empty for the next concatenation;
            // without it, later results would start with this one.
            builder.setLength(0);
            return result;
        }
        return operations.NumberAddition.apply((Number) leftVal, (Number) rightVal);
    }

}
