package com.bytedance.adsdk.lottie;

import java.util.HashMap;
import java.util.Map;

/**
 * Text shown by text layers, by the asset's text key.
 */
public class TextDelegate {

    private final Map<String, String> texts = new HashMap<>();

    public void setText(String key, String text) {
        texts.put(key, text);
    }

    /** Returns null when no text is set for key. */
    public String getText(String key) {
        return texts.get(key);
    }
}
