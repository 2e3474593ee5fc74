package com.bytedance.adsdk.expression.core.symbol;

import java.util.HashMap;
import java.util.Map;

import types.ResultType;

/**
 * <p/>
 * Enum for literals - null, true, false. implements ResultType
 */
public enum Literal implements ResultType {
    TRUE,
    FALSE,
    NULL,
    ;

    /**
     * Keys are lower-case names and fromName lower-cases its input, so lookup ignores case.
     */
    private static final Map<String, Literal> lookup =
            new HashMap<String, Literal>(128);

    /**
     * Fills the map of Literal with key of lower-case Literal name
     */
    static {
        for (Literal s : Literal.values()) {
            lookup.put(s.name().toLowerCase(), s);
        }
    }

    /**
     * Returns null for names that are not literals.
     */
    public static Literal fromName(String name) {
        return lookup.get(name.toLowerCase());
    }
}
