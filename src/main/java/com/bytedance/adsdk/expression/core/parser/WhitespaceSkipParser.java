/*
 * Advances past any whitespace and always hands the new index to the next step, pushing nothing
 * itself.
 */
package com.bytedance.adsdk.expression.core.parser;

import java.util.Deque;

import ast.ExpressionNode;
import parsing.ParseStep;

public class WhitespaceSkipParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        i = skipWhitespace(i, expression);
        return next.parse(expression, i, output);
    }
}
