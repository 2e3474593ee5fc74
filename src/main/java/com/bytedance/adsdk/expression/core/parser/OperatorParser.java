/*
 * Reads an operator symbol, preferring a two-character match over a one-character one, and pushes
 * it as an OperatorNode. Characters CharClassifier does not class as operator characters go to the
 * next step.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.Deque;

import expression.node.OperatorNode;
import ast.ExpressionNode;
import parsing.ParseStep;
import tools.CharClassifier;

/**
 * 解析操作符
 */
public class OperatorParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if (!CharClassifier.isOperatorChar(charAt(i, expression))) {
            return next.parse(expression, i, output);
        } else {
            // charAt(++i) moves i onto the second character, so from here i is one past the first.
            // A two-character hit returns start plus 2, a one-character hit returns start plus 1,
            // and no hit throws.
            String expectedTwoCharOperator = new String(new char[]{charAt(i, expression), charAt(++i, expression)});
            if (Operator.fromSymbol(expectedTwoCharOperator) != null) {
                Operator operator = Operator.fromSymbol(expectedTwoCharOperator);
                output.push(new OperatorNode(operator));
                return ++i;
            }
            String expectedOneCharOperator = String.valueOf(charAt(i - 1, expression));
            if (Operator.fromSymbol(expectedOneCharOperator) != null) {
                Operator operator = Operator.fromSymbol(expectedOneCharOperator);
                output.push(new OperatorNode(operator));
                return i;
            }

            throw new IllegalArgumentException("Unrecognized:" + expectedOneCharOperator + "examine:" + expression.substring(0, i - 1));
        }
    }
}
