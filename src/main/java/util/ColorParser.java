/*
 * Turns template colour strings into ARGB ints, and gradient strings into an angle plus arrays of
 * colours and stop positions. parseColor reads rgb() and rgba() by hand and widens three-digit
 * hex. It passes everything else to Color.parseColor, and any runtime failure yields the caller's
 * default. parseGradient splits the text inside the outer parentheses at top-level commas with
 * splitTopLevel, so commas inside rgb() stay together, then runs each colour through parseColor.
 * parseMidColor reuses both to pick one representative colour.
 */
package util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses template colours: "#rgb", "#rrggbb", "#aarrggbb", colour names, "rgb(r, g, b)",
 * "rgba(r, g, b, a)" with a from 0 to 1, and "linear-gradient(angle, colour [pos%], ...)".
 */
public class ColorParser {

    public static class GradientSpec {
        public float angle;
        public int[] colors;
        public float[] positions;
    }

    public static int parseColor(String s) {
        return parseColor(s, 0);
    }

    public static int parseColor(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        String v = s.trim();
        try {
            if (v.startsWith("rgb")) {
                // Takes the text between the first '(' and the last ')' and splits it at commas;
                // fewer than three parts or a missing ')' throws, and the catch returns def.
                String[] p = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).split(",");
                // A fourth part is alpha from 0 to 1, scaled to 0-255: 0.5 gives round(127.5) =
                // 128.
                int alpha = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                        Integer.parseInt(p[2].trim()));
            }
            if (v.startsWith("#") && v.length() == 4) {
                // Doubles each digit, so "#f0a" becomes "#ff00aa", a form Color.parseColor
                // accepts.
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static GradientSpec parseGradient(String s) {
        if (TextUtils.isEmpty(s) || s.indexOf('(') < 0 || s.lastIndexOf(')') < s.indexOf('(')) {
            return null;
        }
        List<String> parts = splitTopLevel(s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')));
        GradientSpec spec = new GradientSpec();
        List<Integer> colors = new ArrayList<>();
        List<Float> positions = new ArrayList<>();
        for (String part : parts) {
            String p = part.trim();
            if (p.endsWith("deg")) {
                spec.angle = NumberParser.parseFloat(p.substring(0, p.length() - 3), 0);
                continue;
            }
            int space = p.lastIndexOf(' ');
            // -1 marks a stop with no position given.
            float pos = -1;
            // A trailing "N%" counts only when its space comes after the last ')', so "rgb(1, 2,
            // 3) 40%" gives 0.4 and the spaces inside rgb() are not mistaken for it.
            if (p.endsWith("%") && space > p.lastIndexOf(')')) {
                pos = NumberParser.parseFloat(p.substring(space + 1, p.length() - 1), 0) / 100f;
                p = p.substring(0, space).trim();
            }
            // An unparsable colour still takes a slot, as 0.
            colors.add(parseColor(p));
            positions.add(pos);
        }
        spec.colors = new int[colors.size()];
        spec.positions = new float[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            spec.colors[i] = colors.get(i);
            spec.positions[i] = positions.get(i);
        }
        return spec;
    }

    /** The middle colour of a gradient, or the colour itself. */
    public static int parseMidColor(String s) {
        if (s != null && s.trim().startsWith("linear")) {
            GradientSpec spec = parseGradient(s);
            // Index length / 2 gives the second of three colours, and index 1 of two or index 2 of
            // four.
            return spec == null || spec.colors.length == 0 ? 0 : spec.colors[spec.colors.length / 2];
        }
        return parseColor(s);
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the RGB bits and puts the low byte of alpha on top, so alpha 0x180 becomes 0x80.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    private static List<String> splitTopLevel(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The tail after the last comma is always added, so empty input gives one empty part.
        out.add(s.substring(start));
        return out;
    }
}
