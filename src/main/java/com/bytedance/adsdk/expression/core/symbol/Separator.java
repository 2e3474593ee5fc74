/*
 * Lists the punctuation tokens with their source symbols. isSeparator tests whether a result type
 * is one of these constants.
 */
package com.bytedance.adsdk.expression.core.symbol;

import java.util.HashMap;
import java.util.Map;

import types.ResultType;

/**
 * <p/>
 * Enum for separator tokens
 */
public enum Separator implements ResultType {
    LEFT_PAREN("("),
    RIGHT_PAREN(")"),
    LEFT_BRACKET("["),
    RIGHT_BRACKET("]"),
    COMMA(","),
    ;

    /**
     * Filled once in the static block and keyed by each constant's symbol, so "(" maps to
     * LEFT_PAREN.
     */
    private static final Map<String, Separator> bySymbol =
            new HashMap<String, Separator>(128);

    static {
        for (Separator symbol : values()) {
            bySymbol.put(symbol.getSymbol(), symbol);
        }
    }

    private final String symbol;

    Separator(String symbol) {
        this.symbol = symbol;
    }

    public static boolean isSeparator(ResultType resultType) {
        return resultType instanceof Separator;
    }

    public String getSymbol() {
        return symbol;
    }
}
