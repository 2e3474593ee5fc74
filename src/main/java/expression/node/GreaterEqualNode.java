/*
 * Evaluates >= as the negation of NumberLessThan, after a null on either side has short-circuited
 * to null. The left value is passed uncast, and the right value is cast to Number.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class GreaterEqualNode extends BinaryOperatorNode {
    public GreaterEqualNode() {
        super(Operator.GT_EQ);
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

        // The result is true exactly when NumberLessThan reports false.
        return !operations.NumberLessThan.apply(leftVal, (Number) rightVal);
    }

}
