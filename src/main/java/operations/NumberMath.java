package operations;

import java.math.BigDecimal;

/**
 * Shared number rules: results widen as in Java (Integer, Long, Float, Double), and numbers compare
 * by their decimal value, so 1 == 1.0 and the Float 0.1 equals the Double 0.1.
 */
final class NumberMath {
    static final int INT = 0;
    static final int LONG = 1;
    static final int FLOAT = 2;
    static final int DOUBLE = 3;

    private NumberMath() {
    }

    private static int kind(Number n) {
        if (n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return INT;
        }
        if (n instanceof Long) {
            return LONG;
        }
        return n instanceof Float ? FLOAT : DOUBLE;
    }

    /** The widest kind of the two operands. */
    static int kind(Number a, Number b) {
        return Math.max(kind(a), kind(b));
    }

    /** Compares a (a Number or numeric text) with b by value. */
    static int compare(Object a, Number b) {
        try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException e) {
            // NaN and infinities have no decimal form.
            if (!(a instanceof Number)) {
                throw e;
            }
            return Double.compare(((Number) a).doubleValue(), b.doubleValue());
        }
    }
}
