/*
 * Reads a number literal, optionally signed and with at most one decimal point, and pushes its raw
 * text as a NumberNode. Whether a '-' starts a number or is left for a later step depends on the
 * node last pushed to the output stack.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Deque;

import expression.node.NumberNode;
import ast.ExpressionNode;
import parsing.ParseStep;
import tools.CharClassifier;

/**
 * 解析数字（可能带一个负号以及可能的小数点）
 */
public class NegativeNumberParser extends TokenParser {
    private boolean isNegativeNumberStart(String expression, int i, Deque<ExpressionNode> output) {
        if ('-' == charAt(i, expression)) {
            // 如果是负数，那么负号前的节点将是运算符
            if (output.peek() != null && !Operator.isOperator(output.peek().resultType())) {
                // 说明负号前不是操作符
                return false;
            }
            if (!CharClassifier.isDigit(charAt(i + 1, expression))) {
                throw new IllegalArgumentException("Unrecognized - symbol, not a negative number or operator, problem range:" + expression.substring(0, i));
            }

            return true;
        } else {
            return CharClassifier.isDigit(charAt(i, expression));
        }
    }

    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if (!isNegativeNumberStart(expression, i, output)) {
            return next.parse(expression, i, output);
        }

        // Read past a negative symbol if present
        int end = charAt(i, expression) == '-' ? i + 1 : i;

        boolean mustBeEndingDigit = false;
        char ch;
        // The first '.' is consumed and sets mustBeEndingDigit, so the loop stops at a second '.'.
        // That stopping '.' makes the check below throw, e.g. for 1.2.3.
        while (CharClassifier.isDigit(ch = charAt(end, expression)) || (!mustBeEndingDigit && ch == '.')) {
            end++;

            if (ch == '.') {
                mustBeEndingDigit = true;
            }
        }

        if (ch == '.' && mustBeEndingDigit) {
            throw new IllegalArgumentException("Illegal negative number format, problem interval:" + expression.substring(i, end));
        }

        String number = expression.substring(i, end);
        output.push(new NumberNode(number));
        return end;
    }
}
