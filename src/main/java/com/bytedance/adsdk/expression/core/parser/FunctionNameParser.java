/*
 * Reads a run of letters and digits. When a '(' follows directly, it pushes a FunctionCallNode
 * named by that run and consumes the '(' as well. That node then serves as the marker
 * RightParenParser collects the call's arguments up to.
 */
package com.bytedance.adsdk.expression.core.parser;

import java.util.Deque;

import expression.node.FunctionCallNode;
import ast.ExpressionNode;
import parsing.ParseStep;
import tools.CharClassifier;

/**
 * 解析函数名
 */
public class FunctionNameParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        int startPosition = i;
        while (true) {
            char ch = charAt(i, expression);
            if (CharClassifier.isLetter(ch) || CharClassifier.isDigit(ch)) {
                i++;
                continue;
            }

            // Anything other than '(' rewinds to startPosition so the next step reparses the same
            // text. A '(' right at the start yields a node with an empty name.
            if (ch != '(') {
                return next.parse(expression, startPosition, output);
            } else {
                String methodName = expression.substring(startPosition, i);
                output.push(new FunctionCallNode(methodName));

                return ++i;
            }
        }
    }
}
