/*
 * Evaluates equality. Unlike the arithmetic nodes, both sides are always evaluated and null is a
 * comparable value: two nulls are equal, while exactly one null is unequal.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import operations.NumberEquality;

import org.json.JSONObject;

public class EqualNode extends BinaryOperatorNode {
    public EqualNode() {
        super(Operator.EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        Object leftVal = left.evaluate(base);
        Object rightVal = right.evaluate(base);

        if (leftVal == null && rightVal == null) {
            return Boolean.TRUE;
        }
        if (leftVal == null && rightVal != null) {
            return Boolean.FALSE;
        }
        if (leftVal != null && rightVal == null) {
            return Boolean.FALSE;
        }

        // Numbers go through NumberEquality rather than equals, since equals reports Integer 1 and
        // Long 1 as different.
        if (leftVal instanceof Number && rightVal instanceof Number) {
            return NumberEquality.apply((Number)leftVal, (Number)rightVal);
        }

        // Any other non-null pair, such as two Strings or two Booleans, uses the left value's
        // equals.
        return leftVal.equals(rightVal);
    }

}
