package operations;

/**
 * a < b by value; a may also be numeric text, such as "3" read from JSON.
 */
public final class NumberLessThan {
    private NumberLessThan() {
    }

    public static Boolean apply(Object a, Number b) {
        return NumberMath.compare(a, b) < 0;
    }
}
