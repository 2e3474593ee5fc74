/*
 * Evaluates logical AND by converting each side with ExpressionBuilder.isTrue. The right side is
 * evaluated only when the left is true, so a false left skips it entirely.
 */
package expression.node;

import builder.ExpressionBuilder;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

public class AndNode extends BinaryOperatorNode {
    public AndNode() {
        super(Operator.DOUBLE_AMP);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        boolean left = ExpressionBuilder.isTrue(this.left.evaluate(base));

        return left && ExpressionBuilder.isTrue(this.right.evaluate(base));
    }

    @Override
    public String toString() {
        return describe();
    }

}
