/*
 * Conditional node. The parser sets the condition and both branches through the TernaryChildren
 * setters. Evaluation runs the condition first, then only the branch it selects.
 */
package expression.node;

import ast.ExpressionNode;
import ast.TernaryChildren;

import com.bytedance.adsdk.expression.core.symbol.TokenType;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class TernaryNode implements TernaryChildren {
    private ExpressionNode condition;
    private ExpressionNode trueBranch;
    private ExpressionNode falseBranch;

    @Override
    public void setCondition(ExpressionNode condition) {
        this.condition = condition;
    }

    @Override
    public void setTrueBranch(ExpressionNode trueBranch) {
        this.trueBranch = trueBranch;
    }

    @Override
    public void setFalseBranch(ExpressionNode falseBranch) {
        this.falseBranch = falseBranch;
    }

    @Override
    public String describe() {
        // The parts are joined with no spaces, so the text reads like a?b:c.
        return condition.describe() + "?" + trueBranch.describe()
                + ":" + falseBranch.describe();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        Object result = condition.evaluate(base);
        // A null condition makes the whole expression null, and neither branch runs.
        if(result == null){
            return null;
        }
        // The condition must evaluate to a Boolean. For true?1:2, trueBranch is chosen, so the
        // result is 1 and the 2 is never evaluated.
        return ((Boolean) result ? trueBranch : falseBranch).evaluate(base);
    }

    @Override
    public ResultType resultType() {
        return TokenType.OPERATOR_RESULT;
    }

    @Override
    public String toString() {
        return describe();
    }

}
