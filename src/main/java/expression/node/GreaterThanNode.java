/*
 * Evaluates > through NumberGreaterThan. A null on either side returns null first, and the right
 * operand is not evaluated when the left is null. Only the right value is cast to Number.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class GreaterThanNode extends BinaryOperatorNode {
    public GreaterThanNode() {
        super(Operator.GT);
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

        return operations.NumberGreaterThan.apply(leftVal,(Number) rightVal);
    }

}
