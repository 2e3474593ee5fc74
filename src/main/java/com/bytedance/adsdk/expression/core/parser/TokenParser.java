/*
 * Base for the parsing steps. Each parse either consumes a token at i, pushes nodes onto output
 * and returns the index after it, or passes i unchanged to next. The helpers read characters
 * without going out of bounds.
 */
package com.bytedance.adsdk.expression.core.parser;

import java.util.Deque;

import ast.ExpressionNode;
import parsing.ParseStep;
import tools.CharClassifier;

/**
 * 令牌解析器（符号解析器）
 */
public abstract class TokenParser {
    protected int skipWhitespace(int i, String expression) {
        while (CharClassifier.isWhitespace(charAt(i, expression)))
            i++;
        return i;
    }

    protected char charAt(int i, String expression) {
        if (i >= expression.length()) {
            // Past the end, returns the character with code 26 instead of throwing, so callers may
            // look ahead freely. That value is none of the characters the parsers match directly.
            return (char) 26;
        } else {
            return expression.charAt(i);
        }
    }

    public abstract int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next);

    /**
     * Returns the index just past the run of letters and digits starting at i, or i itself if the
     * run is empty.
     */
    protected int getIdentifier(int i, String expression) {
        char ch;
        int j = 0;
        while (CharClassifier.isLetter(ch = charAt(i + j, expression)) || CharClassifier.isDigit(ch)) {
            j++;
        }
        return i + j;
    }
}
