/*
 * Reads a name that starts with a letter and pushes it as a KeywordNode when it spells a literal,
 * otherwise as a VariableNode. Input that does not start with a letter goes to the next step.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.Literal;

import java.util.Deque;

import expression.node.KeywordNode;
import expression.node.VariableNode;
import ast.ExpressionNode;
import parsing.ParseStep;
import tools.CharClassifier;

public class IdentifierParser extends TokenParser {
    private int readIdentifier(String expression, int i, Deque<ExpressionNode> output) {
        char ch;
        int j = 0;
        // Besides letters and digits, the name may contain '.', '[', ']', '_' and '-'. So a.b[0]
        // or a-b is read as one name, not split at an operator.
        while (CharClassifier.isLetter(ch = charAt(i + j, expression)) ||
                CharClassifier.isDigit(ch) ||
                '.' == ch || '[' == ch || ']' == ch || '_' == ch || '-' == ch
        ) {
            j++;
        }

        // Might be a literal like 'true'. If it's not, it is an identifier. Otherwise, it's a literal
        String identifier = expression.substring(i, i + j);
        // Literal.fromName lowercases its argument first, so True and NULL also become keywords;
        // the node keeps the text as written.
        if (Literal.fromName(identifier) != null) {
            output.push(new KeywordNode(identifier));
        } else {
            output.push(new VariableNode(identifier));
        }

        return i + j;
    }

    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if (!CharClassifier.isLetter(charAt(i, expression))) {
            return next.parse(expression, i, output);
        }

        return readIdentifier(expression, i, output);
    }
}
