/*
 * Evaluates <= as the negation of NumberGreaterThan, once a null on either side has returned null.
 * The left value is passed uncast, and only the right value is cast to Number.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class LessEqualNode extends BinaryOperatorNode {
    public LessEqualNode() {
        super(Operator.LT_EQ);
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

        return !operations.NumberGreaterThan.apply(leftVal, (Number) rightVal);
    }

}
