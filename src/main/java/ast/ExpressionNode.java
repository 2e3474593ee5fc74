package ast;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

/**
 * A node of a compiled expression. Parsers push nodes as tokens; the builder joins them into one
 * tree, whose root is evaluated against JSON data.
 */
public interface ExpressionNode {
    String describe();

    Object evaluate(Map<String, JSONObject> base);

    ResultType resultType();
}
