/*
 * Separator token kept on the parse stack. It can only be described and typed; evaluating it
 * throws UnsupportedOperationException.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.Separator;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class TokenNode implements ExpressionNode {

    private Separator token;

    public TokenNode(Separator token) {
        this.token = token;
    }

    @Override
    public String describe() {
        return token.getSymbol();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultType resultType() {
        // The Separator itself serves as the result type.
        return token;
    }

    @Override
    public String toString() {
        return describe();
    }

}
