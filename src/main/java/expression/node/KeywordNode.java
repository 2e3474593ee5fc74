/*
 * Constant node for the keywords true, false and null, matched without regard to case. Any other
 * text throws IllegalArgumentException at construction. Evaluation ignores the data and returns
 * the stored Boolean or null.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.TokenType;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class KeywordNode implements ExpressionNode {

    private final Object keywordValue;

    public KeywordNode(String keyword) {
        if (keyword.equalsIgnoreCase("true")) {
            keywordValue = true;
        } else if (keyword.equalsIgnoreCase("false")) {
            keywordValue = false;
        } else if (keyword.equalsIgnoreCase("null")) {
            keywordValue = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String describe() {
        if(keywordValue != null){
            return keywordValue.toString();
        }
        // A null keyword always describes as "NULL", however it was written. true and false
        // describe in lower case through Boolean.toString.
        return "NULL";
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        return keywordValue;
    }

    @Override
    public ResultType resultType() {
        return TokenType.CONSTANT;
    }

    @Override
    public String toString() {
        return "KeywordNode [keywordValue=" + keywordValue + "]";
    }

}
