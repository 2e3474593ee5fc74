package tools;

/**
 * Character classes for the token parsers. All are false for the end marker (char) 26.
 */
public final class CharClassifier {
    // First characters of the Operator symbols.
    private static final String OPERATOR_CHARS = "+-*/%<>=!&?:";

    private CharClassifier() {
    }

    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch);
    }

    /** Letters only; '_' and digits are not letters. */
    public static boolean isLetter(char ch) {
        return Character.isLetter(ch);
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isOperatorChar(char ch) {
        return OPERATOR_CHARS.indexOf(ch) >= 0;
    }
}
