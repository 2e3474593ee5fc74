/*
 * Operator token kept on the parse stack before the tree is built. It can be described and typed,
 * but evaluating it throws UnsupportedOperationException.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class OperatorNode implements ExpressionNode {

    private final Operator operator;

    public OperatorNode(Operator operator) {
        this.operator = operator;
    }

    @Override
    public String describe() {
        return operator.getSymbol();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultType resultType() {
        // The Operator itself is returned as the ResultType, rather than a shared TokenType
        // constant.
        return operator;
    }

    @Override
    public String toString() {
        return describe();
    }

}
