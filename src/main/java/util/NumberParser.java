/*
 * Parses numbers with a fallback: the integer parsers try exact parsing first and then parse as a
 * double and truncate, so "3.9" gives 3.
 */
package util;

/**
 * Number parsing that falls back to a default for null or malformed text.
 */
public class NumberParser {

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            // Null text throws in both attempts and ends at def; a huge double saturates the cast
            // at Integer.MAX_VALUE.
            return (int) parseDouble(s, def);
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return (long) parseDouble(s, def);
        }
    }

    public static float parseFloat(String s, float def) {
        return (float) parseDouble(s, def);
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
