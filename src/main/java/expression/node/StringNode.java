/*
 * String literal node holding the text without quotes. Evaluation returns the text unchanged, and
 * describe wraps it in single quotes, so abc describes as 'abc'.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.TokenType;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class StringNode implements ExpressionNode {

    private final String value;

    public StringNode(String value) {
        this.value = value;
    }

    @Override
    public String describe() {
        return "'" + value + "'";
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        return value;
    }

    @Override
    public ResultType resultType() {
        return TokenType.STRING;
    }

    @Override
    public String toString() {
        return describe();
    }

}
