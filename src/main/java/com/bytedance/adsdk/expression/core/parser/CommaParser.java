/*
 * Turns a ',' at the current index into a COMMA separator token on the output stack and returns
 * the next index. Any other character goes unchanged to the next step.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.Separator;

import java.util.Deque;

import expression.node.TokenNode;
import ast.ExpressionNode;
import parsing.ParseStep;

/**
 * 解析逗号分隔符
 */
public class CommaParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if (',' != charAt(i, expression)) {
            return next.parse(expression, i, output);
        } else {
            output.push(new TokenNode(Separator.COMMA));
            return ++i;
        }
    }
}
