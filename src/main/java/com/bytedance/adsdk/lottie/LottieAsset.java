package com.bytedance.adsdk.lottie;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An asset of a composition, found by its id: an image of the given size with its bitmap, or
 * text segments filled from the text delegate's value for textKey.
 */
public class LottieAsset {

    private final String id;
    private final int width;
    private final int height;
    private Bitmap bitmap;
    private String textKey;
    private List<TextSegment> textSegments;

    public LottieAsset(String id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LottieAsset setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public String getTextKey() {
        return textKey;
    }

    public List<TextSegment> getTextSegments() {
        return textSegments;
    }

    public LottieAsset setText(String textKey, List<TextSegment> textSegments) {
        this.textKey = textKey;
        this.textSegments = textSegments;
        return this;
    }

    /**
     * One piece of the text: count characters from start (negative values count from the end),
     * shown with its own colours, size in sp and bottom margin in dp.
     */
    public static class TextSegment {
        public String alignment;
        public String textColor;
        public String backgroundColor;
        public float textSize;
        public float bottomMargin;
        public int start;
        public int count;
    }
}
