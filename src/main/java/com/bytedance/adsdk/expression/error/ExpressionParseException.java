package com.bytedance.adsdk.expression.error;

/**
 * Thrown when an expression text cannot be compiled.
 */
public class ExpressionParseException extends RuntimeException {

    /** Wraps any parse failure of the whole expression text. */
    public ExpressionParseException(String expression, Throwable cause) {
        super("Cannot parse expression: " + expression, cause);
    }

    /** A failure at a fragment of the text. */
    public ExpressionParseException(String message, String fragment) {
        super(message + ": " + fragment);
    }
}
