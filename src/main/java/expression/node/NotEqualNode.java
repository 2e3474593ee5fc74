/*
 * Evaluates inequality as the exact inverse of the equality rules. Both sides are always
 * evaluated. Two nulls give false, and exactly one null gives true.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import operations.NumberEquality;

import org.json.JSONObject;

public class NotEqualNode extends BinaryOperatorNode {
    public NotEqualNode() {
        super(Operator.NOT_EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        Object leftVal = left.evaluate(base);
        Object rightVal = right.evaluate(base);

        if (leftVal == null && rightVal == null) {
            return Boolean.FALSE;
        }
        if (leftVal == null && rightVal != null) {
            return Boolean.TRUE;
        }
        if (leftVal != null && rightVal == null) {
            return Boolean.TRUE;
        }

        if (leftVal instanceof Number && rightVal instanceof Number) {
            // Numbers are compared through NumberEquality, so values of different boxed types are
            // not judged by equals.
            return !NumberEquality.apply((Number)leftVal, (Number)rightVal);
        }

        // Any other non-null pair is unequal when the left value's equals returns false.
        return !leftVal.equals(rightVal);
    }

}
