package com.bytedance.adsdk.expression.core.symbol;

import java.util.HashMap;
import java.util.Map;

import types.ResultType;

/**
 * Operator symbols with their precedence: a higher priority binds tighter. '?' and ':' make the
 * ternary, which binds loosest.
 */
public enum Operator implements ResultType {
    MULTI("*", 6),
    DIVISION("/", 6),
    MOD("%", 6),
    PLUS("+", 5),
    MINUS("-", 5),
    GT(">", 4),
    GT_EQ(">=", 4),
    LT("<", 4),
    LT_EQ("<=", 4),
    EQ("==", 3),
    NOT_EQ("!=", 3),
    DOUBLE_AMP("&&", 2),
    QUESTION("?", 1),
    COLON(":", 0),
    ;

    private static final Map<String, Operator> bySymbol = new HashMap<String, Operator>();

    static {
        for (Operator operator : Operator.values()) {
            bySymbol.put(operator.symbol, operator);
        }
    }

    private final String symbol;
    private final int priority;

    Operator(String symbol, int priority) {
        this.symbol = symbol;
        this.priority = priority;
    }

    /**
     * Returns null for text that is no operator symbol.
     */
    public static Operator fromSymbol(String symbol) {
        return bySymbol.get(symbol);
    }

    /**
     * True only for Operator constants; built subtrees report TokenType.OPERATOR_RESULT instead.
     */
    public static boolean isOperator(ResultType resultType) {
        return resultType instanceof Operator;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPriority() {
        return priority;
    }
}
