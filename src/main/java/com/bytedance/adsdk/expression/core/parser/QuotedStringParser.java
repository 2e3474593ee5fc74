/*
 * Reads text between single quotes, with no escape handling, and pushes the inner text as a
 * StringNode. It returns the index past the closing quote; for 'ab' at index 0 it pushes ab and
 * returns 4.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.error.ExpressionParseException;

import java.util.Deque;

import expression.node.StringNode;
import ast.ExpressionNode;
import parsing.ParseStep;

/**
 * 解析引号字符串，需要以'单引号'包围
 */
public class QuotedStringParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if ('\'' != charAt(i, expression)) {
            return next.parse(expression, i, output);
        } else {
            int start = ++i;
            int length = expression.length();

            while (i < length && charAt(i, expression) != '\'')
                i++;

            // With no closing quote the scan stops at length, where charAt gives its past-end
            // value. The error then reports the text from the opening quote onward.
            if (charAt(i, expression) != '\'') {
                throw new ExpressionParseException("String expression not surrounded by '", expression.substring(--start));
            }

            String stringBetweenQuotes = expression.substring(start, i);
            output.push(new StringNode(stringBetweenQuotes));
            return ++i;
        }
    }
}
