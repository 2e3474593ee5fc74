/*
 * Evaluates multiplication, left operand first. A null from either side returns null without
 * further work. Otherwise both values are cast to Number and passed to NumberMultiplication.
 */
package expression.node;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class MultiplyNode extends BinaryOperatorNode {
    public MultiplyNode() {
        super(Operator.MULTI);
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

        return operations.NumberMultiplication.apply((Number) leftVal, (Number) rightVal);
    }

}
