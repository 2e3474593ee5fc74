package operations;

/**
 * Numbers are equal when their values are, whatever their types.
 */
public final class NumberEquality {
    private NumberEquality() {
    }

    public static boolean apply(Number a, Number b) {
        return NumberMath.compare(a, b) == 0;
    }
}
