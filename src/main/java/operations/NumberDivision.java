/*
 * Integer and Long division truncates toward zero, so 7 / 2 gives Integer 3, and a zero divisor
 * throws ArithmeticException. Float and Double division gives infinity or NaN instead.
 */
package operations;

/**
 * a / b, widened to the wider operand type as in Java.
 */
public final class NumberDivision {
    private NumberDivision() {
    }

    public static Number apply(Number a, Number b) {
        switch (NumberMath.kind(a, b)) {
            case NumberMath.INT:
                return a.intValue() / b.intValue();
            case NumberMath.LONG:
                return a.longValue() / b.longValue();
            case NumberMath.FLOAT:
                return a.floatValue() / b.floatValue();
            default:
                return a.doubleValue() / b.doubleValue();
        }
    }
}
