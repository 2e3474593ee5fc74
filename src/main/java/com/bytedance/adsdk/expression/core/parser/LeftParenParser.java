/*
 * Turns a '(' into a LEFT_PAREN token and returns the next index. RightParenParser later stops at
 * this token when gathering a parenthesised group. Other characters go to the next step.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.Separator;

import java.util.Deque;

import expression.node.TokenNode;
import ast.ExpressionNode;
import parsing.ParseStep;

/**
 * 解析左括号
 */
public class LeftParenParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if ('(' != charAt(i, expression)) {
            return next.parse(expression, i, output);
        } else {
            output.push(new TokenNode(Separator.LEFT_PAREN));
            return ++i;
        }
    }
}
