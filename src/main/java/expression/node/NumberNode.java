/*
 * Numeric literal node. It parses its text once at construction and returns the same Number on
 * every evaluation.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.TokenType;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class NumberNode implements ExpressionNode {

    private Number value;

    public NumberNode(String number) {
        // 整数
        if(number.indexOf('.') < 0){
            try{
                // Text with no dot tries Integer first, then falls back to Long when the value
                // does not fit; "3000000000" becomes a Long.
                this.value = Integer.valueOf(number);
            }catch(NumberFormatException e){
                this.value = Long.valueOf(number);
            }
        }else{ // 浮点
            value = Float.valueOf(number);
            // With a dot, Float is used unless the value overflows to infinity. In that case
            // Double is used, so "1.0e40" stays finite.
            if(Float.isInfinite(value.floatValue())){
                value = Double.valueOf(number);
            }
        }
    }

    @Override
    public String describe() {
        return value.toString();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        return value;
    }

    @Override
    public ResultType resultType() {
        return TokenType.NUMBER;
    }

    @Override
    public String toString() {
        return describe();
    }

}
